/*
 * Paints and measures each widget kind on the same geometry: the content box is the widget's
 * bounds less its padding (sides 1 and 3 horizontal, 0 and 2 vertical). Each paint method first
 * calls paintBackground, then sets the style's font and hands the icon and text to drawContent,
 * which places them by alignment and restores the caller's clip. Each measure method mirrors this
 * through contentSize. Check boxes reserve room on the left for the box, and choices on the right
 * for the arrow.
 */
package unnamed;

import java.util.Vector;

/**
 * The look-and-feel in use: paints and measures each widget kind from its style (font, padding,
 * text colour set by paintBackground). Sizes include the padding; layouts add the margins.
 */
public class DefaultPainter extends ScrollBarPainter {

    public DefaultPainter() {
    }

    public void paintButton(Graphics2 g, ButtonWidget button) {
        // The selected image is used when the state is 1 or the button is selected; if the chosen
        // image is null, the plain icon is used instead.
        Image icon = button.getNormalImage();
        if (button.getState() == 1 || button.isSelected()) {
            icon = button.getSelectedImage();
        }
        if (icon == null) {
            icon = button.getIcon();
        }
        paintBackground(g, button);
        g.setFont(button.getStyle().getFont());
        drawContent(g, button, icon, button.getText(), button.getAlignment(), button.getIndent(), button.getSpacing(), 0, 0);
    }

    public void paintCheckBox(Graphics2 g, CheckBox checkBox) {
        Item style = checkBox.getStyle();
        Font font = style.getFont();
        paintBackground(g, checkBox);
        g.setFont(font);
        int box = boxSize(font);
        int x = checkBox.getX() + style.getPadding(1);
        // The box is centred vertically in the content box. Example: font height 16 gives a box of
        // 12; with an inner height of 20 it starts 4 px below the top padding.
        int y = checkBox.getY() + style.getPadding(0) + (innerHeight(checkBox) - box) / 2;
        g.drawRect(x, y, box - 1, box - 1);
        if (checkBox.isChecked()) {
            // A tick: short stroke down, long stroke up.
            int third = box / 3;
            // Each stroke is drawn twice, one pixel apart, to thicken the tick. Example: with box
            // 12, third is 4, so the strokes run from (x+2, y+6) to (x+5, y+9), then up to (x+9,
            // y+2).
            g.drawLine(x + 2, y + box / 2, x + third + 1, y + box - 3);
            g.drawLine(x + third + 1, y + box - 3, x + box - 3, y + 2);
            g.drawLine(x + 2, y + box / 2 - 1, x + third + 1, y + box - 4);
            g.drawLine(x + third + 1, y + box - 4, x + box - 3, y + 1);
        }
        // extraLeft of box plus spacing starts the text after the drawn box, matching the width
        // reserved in measure(CheckBox).
        drawContent(g, checkBox, checkBox.getIcon(), checkBox.getText(), checkBox.getAlignment(), checkBox.getIndent(), checkBox.getSpacing(),
                box + checkBox.getSpacing(), 0);
    }

    public void paintChoice(Graphics2 g, ChoiceList choice) {
        Item style = choice.getStyle();
        Font font = style.getFont();
        paintBackground(g, choice);
        g.setFont(font);
        int arrow = arrowSize(font);
        Object item = choice.getSelectedItem();
        // Always left-aligned, with extraRight of arrow+2 so the text never runs under the arrow.
        // A null selection draws nothing.
        drawContent(g, choice, null, item == null ? "" : item.toString(), 1, 0, 0, 0, arrow + 2);
        // A small triangle pointing down at the right edge.
        int x = choice.getX() + choice.getWidth() - style.getPadding(3) - arrow;
        int y = choice.getY() + style.getPadding(0) + (innerHeight(choice) - arrow / 2) / 2;
        // Draws arrow/2+1 rows, each 2 px narrower than the one above. Example: arrow 9 gives
        // widths 9, 7, 5, 3, 1, ending on a one-pixel tip.
        for (int i = 0; i <= arrow / 2; i++) {
            g.drawLine(x + i, y + i, x + arrow - 1 - i, y + i);
        }
    }

    public void paintLabel(Graphics2 g, Label label) {
        paintBackground(g, label);
        g.setFont(label.getStyle().getFont());
        drawContent(g, label, label.getIcon(), label.getText(), label.getAlignment(), label.getIndent(), label.getSpacing(), 0, 0);
    }

    /**
     * Any other component: only the text colour is set; the component draws the rest.
     */
    public void paintWidget(Graphics2 g, ComponentBounds widget) {
        paintBackground(g, widget);
    }

    /**
     * One text row per line, each underlined when the field asks for it, clipped to the field.
     */
    public void paintTextField(Graphics2 g, TextField textField) {
        Item style = textField.getStyle();
        Font font = style.getFont();
        paintBackground(g, textField);
        g.setFont(font);
        int x = textField.getX() + style.getPadding(1);
        int y = textField.getY() + style.getPadding(0);
        int width = innerWidth(textField);
        int height = innerHeight(textField);
        int lineHeight = font.getHeight();
        Vector lines = textField.getLines(font, width);

        // The clip is saved here and restored at the end, so narrowing it to the field does not
        // limit later painting.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * lineHeight);
        }
        if (textField.isUnderline()) {
            // At least getRows() lines are underlined even when the text is shorter. Each
            // underline sits on the last pixel row of its text line.
            int rows = Math.max(lines.size(), textField.getRows());
            for (int i = 1; i <= rows; i++) {
                g.drawLine(x, y + i * lineHeight - 1, x + width - 1, y + i * lineHeight - 1);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public Size measure(ButtonWidget button) {
        Image icon = button.getNormalImage();
        Image selected = button.getSelectedImage();
        // The taller of the normal and selected images sets the size, so the button's height does
        // not change when the selected image replaces the normal one.
        if (icon == null || (selected != null && selected.getHeight() > icon.getHeight())) {
            icon = selected;
        }
        if (icon == null) {
            icon = button.getIcon();
        }
        return contentSize(button, icon, button.getText(), button.getIndent(), button.getSpacing(), 0);
    }

    public Size measure(CheckBox checkBox) {
        Font font = checkBox.getStyle().getFont();
        Size size = contentSize(checkBox, checkBox.getIcon(), checkBox.getText(), checkBox.getIndent(), checkBox.getSpacing(),
                boxSize(font) + checkBox.getSpacing());
        // The height is at least the box plus vertical padding, even when the font and icon are
        // smaller.
        return new Size(size.getWidth(), Math.max(size.getHeight(), boxSize(font) + padY(checkBox)));
    }

    public Size measure(Label label) {
        return contentSize(label, label.getIcon(), label.getText(), label.getIndent(), label.getSpacing(), 0);
    }

    /**
     * Visible count rows (every row when it is 0) of the row height; width from the columns, or
     * from the rows when no columns are set.
     */
    public Size measure(Input input) {
        int rows = input.getVisibleCount();
        if (rows > 0) {
            // The visible count is capped by the item count but is never below one row. Example:
            // visible 5 with 0 items gives 1 row; with 3 items, 3 rows.
            rows = Math.min(rows, Math.max(1, input.size()));
        } else {
            rows = input.size();
        }
        int width = input.getRowWidth();
        if (input.getColumns() > 0) {
            // Columns are measured in widths of 'n', which override the row width.
            width = input.getColumns() * input.getStyle().getFont().charWidth('n');
        }
        return new Size(width + padX(input), rows * input.getRowHeight() + padY(input));
    }

    public Size measure(ComponentBounds widget) {
        return new Size(padX(widget), padY(widget));
    }

    /**
     * A multi-line field takes the width available to it and as many rows as its wrapped text
     * needs (at least its row count); a single-line field is as wide as its columns.
     */
    public Size measure(TextField textField, boolean focused) {
        Font font = textField.getStyle().getFont();
        int available = textField.getWidth();
        // Walks up the parents until one has a positive width, for a field that has not been laid
        // out yet.
        for (ComponentBounds c = textField.getParent(); available <= 0 && c != null; c = c.getParent()) {
            available = c.getWidth();
        }
        if (available <= 0) {
            // Not laid out yet: a dialog or form is at most the display width.
            available = Display.getInstance().getWidth() - 20;
        }
        // Example: 10 columns, 'n' 6 px wide and padX 4 give 64, capped by an available width of
        // 200. If the text wraps into two or more lines, the field takes the whole 200 instead.
        int width = Math.min(textField.getColumns() * font.charWidth('n') + padX(textField), available);
        Vector lines = textField.getLines(font, available - padX(textField));
        if (lines.size() > 1) {
            width = available;
        }
        int rows = Math.max(textField.getRows(), lines.size());
        return new Size(width, rows * font.getHeight() + padY(textField));
    }

    /**
     * The selected item and the arrow on one line.
     */
    public Size measure(ChoiceList choice) {
        Font font = choice.getStyle().getFont();
        int width = 0;
        // Uses the widest item rather than the selected one, so the measured size stays the same
        // whichever item is selected.
        for (int i = 0; i < choice.size(); i++) {
            Object item = choice.getModel().getItem(i);
            width = Math.max(width, font.stringWidth(item == null ? "" : item.toString()));
        }
        return new Size(width + arrowSize(font) + 2 + padX(choice), font.getHeight() + padY(choice));
    }

    /**
     * Icon, gap and text placed by the alignment (1 left, 3 right, 4 centre) inside the content
     * box less extraLeft and extraRight, vertically centred, clipped to the content box.
     */
    private static void drawContent(Graphics2 g, ComponentBounds c, Image icon, String text, int alignment, int indent, int spacing,
            int extraLeft, int extraRight) {
        Item style = c.getStyle();
        Font font = style.getFont();
        int x = c.getX() + style.getPadding(1);
        int y = c.getY() + style.getPadding(0);
        int width = innerWidth(c);
        int height = innerHeight(c);
        int textWidth = (text == null || text.length() == 0) ? 0 : font.stringWidth(text);
        int iconWidth = icon == null ? 0 : icon.getWidth();
        // The spacing gap is used only when both an icon and non-empty text are drawn. contentSize
        // applies the same rule.
        int gap = (icon != null && textWidth > 0) ? spacing : 0;
        int contentWidth = iconWidth + gap + textWidth;
        int room = width - extraLeft - extraRight;
        int left = x + extraLeft;
        // Example: room 100, content 40, indent 2. Right alignment adds 58, centre adds 32, and
        // any other value adds only the indent.
        if (alignment == 3) {
            left += room - contentWidth - indent;
        } else if (alignment == 4) {
            left += (room - contentWidth) / 2 + indent;
        } else {
            left += indent;
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (icon != null) {
            g.drawImage(icon, left, y + (height - icon.getHeight()) / 2);
        }
        if (textWidth > 0) {
            g.drawString(text, left + iconWidth + gap, y + (height - font.getHeight()) / 2);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private static Size contentSize(ComponentBounds c, Image icon, String text, int indent, int spacing, int extraWidth) {
        Font font = c.getStyle().getFont();
        int textWidth = (text == null || text.length() == 0) ? 0 : font.stringWidth(text);
        // Uses the same sum as drawContent: reserved extra width, indent, text, and then the icon
        // plus gap. The height is the larger of the font and icon heights.
        int width = extraWidth + indent + textWidth;
        int height = font.getHeight();
        if (icon != null) {
            width += icon.getWidth() + (textWidth > 0 ? spacing : 0);
            height = Math.max(height, icon.getHeight());
        }
        return new Size(width + padX(c), height + padY(c));
    }

    private static int padX(ComponentBounds c) {
        return c.getStyle().getPadding(1) + c.getStyle().getPadding(3);
    }

    private static int padY(ComponentBounds c) {
        return c.getStyle().getPadding(0) + c.getStyle().getPadding(2);
    }

    private static int innerWidth(ComponentBounds c) {
        return c.getWidth() - padX(c);
    }

    private static int innerHeight(ComponentBounds c) {
        return c.getHeight() - padY(c);
    }

    private static int boxSize(Font font) {
        // Never smaller than 8 px. Example: font height 10 gives 8, and 16 gives 12.
        return Math.max(8, font.getHeight() - 4);
    }

    private static int arrowSize(Font font) {
        // The OR with 1 makes the size odd, so the rows drawn in paintChoice narrow to a
        // single-pixel tip. Example: font height 16 gives 9, and 10 gives 7.
        return Math.max(6, font.getHeight() / 2) | 1;
    }
}
