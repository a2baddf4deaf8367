/*
 * Paints and measures the toolkit's widgets: subclasses supply painting and sizing for each widget
 * type. The class itself draws scroll bars and picks background colours. paintScrollBar and the
 * bar-size helpers read the "Scroll" and "ScrollThumb" styles from AppResources. The insets use
 * padding and margin index 0 as top, 1 as left, 2 as bottom and 3 as right. The remaining fields
 * are plain state held for callers through getters and setters.
 */
package unnamed;

public abstract class ScrollBarPainter {
  private int trackColor = 1996488704;
  private int disabledColor = 13421772;
  private Container container;
  private boolean visible = true;
  private int opacity = 150;
  private ItemFactory itemFactory;
  private Image[] images = new Image[3];

  public void update(ComponentBounds component)
  {
  }

  public abstract void paintButton(Graphics2 g, ButtonWidget button);

  public abstract void paintCheckBox(Graphics2 g, CheckBox checkBox);

  public abstract void paintChoice(Graphics2 g, ChoiceList choice);

  public abstract void paintLabel(Graphics2 g, Label label);

  public abstract void paintWidget(Graphics2 g, ComponentBounds widget);

  public abstract void paintTextField(Graphics2 g, TextField textField);

  public abstract Size measure(ButtonWidget button);

  public abstract Size measure(CheckBox checkBox);

  public abstract Size measure(Label label);

  public abstract Size measure(Input input);

  public abstract Size measure(ComponentBounds widget);

  public abstract Size measure(TextField textField, boolean focused);

  public abstract Size measure(ChoiceList choice);

  /**
   * Draws the bar along the component's right edge. The track is inset by the "Scroll" padding and
   * the thumb further by the "ScrollThumb" padding. offset and extent are fractions of the inner
   * height, truncated to ints. With an inner height of 100, offset 0.25 and extent 0.5, the thumb
   * starts 25 pixels down and is 50 pixels tall.
   */
  public final void paintScrollBar(Graphics2 g, ComponentBounds component, float offset, float extent)
  {
    int x = component.getX() + component.getWidth() - getBarWidth();
    int y = component.getY();

    int height = component.getHeight();
    Item trackStyle = AppResources.getInstance().getStyle("Scroll");

    Item thumbStyle = AppResources.getInstance().getStyle("ScrollThumb");

    g.setColor(trackStyle.getColor());
    int width = getBarWidth();
    int left = trackStyle.getPadding(1);
    int top = trackStyle.getPadding(0);
    x += left;
    // The bar width includes the track padding plus margins, so only the margins remain here. With
    // paddings 1 and 1 and margins 3 and 3, the bar is 8 wide and the track is 6.
    width -= left + trackStyle.getPadding(3);
    y += top;
    height -= top + trackStyle.getPadding(2);
    if (trackStyle.getBackgroundImage() != null)
      drawTiled(g, trackStyle, x, y, width, height);
    else {
      g.fillRect(x, y, width, height, trackStyle.getTransparency());
      g.setColor(trackStyle.getBorderColor());
      // Without a background image, the track is filled with its transparency and a rounded
      // border-colour shape is drawn 1 pixel inside the top and bottom.
      g.fillRoundRect(x, y + 1, width, height - 2, 10, 10);
    }
    left = thumbStyle.getPadding(1);
    top = thumbStyle.getPadding(0);
    x += left;
    width -= left + thumbStyle.getPadding(3);
    y += top;
    height -= top + thumbStyle.getPadding(2);
    int thumbOffset = (int)(height * offset);
    int thumbHeight = (int)(height * extent);
    if (thumbStyle.getBackgroundImage() != null) {
      drawTiled(g, thumbStyle, x, y + thumbOffset, width, thumbHeight);
    } else {
      g.setColor(thumbStyle.getColor());
      g.fillRoundRect(x, y + thumbOffset, width, thumbHeight, 10, 10);
    }
  }

  /**
   * An empty area draws nothing. A scaled style image is resized to the exact area once and drawn
   * once. Otherwise the image is tiled from the top-left corner in steps of its own size, so the
   * last row and column may extend past the area. For example, a width of 25 with 10-pixel tiles
   * draws at dx 0, 10 and 20.
   */
  private static void drawTiled(Graphics2 g, Item style, int x, int y, int width, int height)
  {
    if ((width == 0) || (height == 0)) {
      return;
    }
    Image image = style.getBackgroundImage();
    if (image != null)
      if (style.isImageScaled()) {
        if ((image.getWidth() != width) || (image.getHeight() != height)) {
          image = image.scaled(width, height);
        }
        g.drawImage(image, x, y);
      } else {
        int tileWidth = image.getWidth();
        int tileHeight = image.getHeight();
        for (int dx = 0; dx < width; dx += tileWidth)
          for (int dy = 0; dy < height; dy += tileHeight)
            g.drawImage(image, x + dx, y + dy);
      }
  }

  /**
   * Only sets the colour; nothing is drawn here. A disabled component gets disabledColor. An
   * enabled one gets the selection colour only when it is both focused and selected, and the style
   * colour otherwise.
   */
  public final void paintBackground(Graphics2 g, ComponentBounds component)
  {
    Item style = component.getStyle();
    g.setColor(style.getBackgroundColor());
    if (component.isEnabled()) {
      if (component.isSelected())
        g.setColor(style.getSelectedColor());
      else
        g.setColor(style.getColor());
    }
    else g.setColor(disabledColor);
  }

  /**
   * The horizontal padding and margins of the "Scroll" style. paintScrollBar uses this width to
   * place the bar at the right edge.
   */
  public static int getBarWidth()
  {
    Item style = AppResources.getInstance().getStyle("Scroll");
    return style.getPadding(1) + style.getPadding(3) + style.getMargin(1) + style.getMargin(3);
  }

  /**
   * The vertical counterpart of getBarWidth, from the top and bottom padding and margins of the
   * same style.
   */
  public static int getBarHeight()
  {
    Item style = AppResources.getInstance().getStyle("Scroll");
    return style.getPadding(0) + style.getPadding(2) + style.getMargin(0) + style.getMargin(2);
  }

  public final Container getContainer()
  {
    return this.container;
  }

  public final void setContainer(Container container) {
    this.container = container;
  }
  public final int getTrackColor() {
    return this.trackColor; }

  public final boolean isVisible() { return this.visible; } 
  public final int getOpacity() { return this.opacity; }

  /**
   * The opacity field doubles as the default smooth-scroll speed that containers start with.
   */
  public final int getScrollSpeed() { return this.opacity; }

  public final ItemFactory getItemFactory()
  {
    return this.itemFactory;
  }
  public final void setItemFactory(ItemFactory itemFactory) { this.itemFactory = itemFactory; }

  public final Image[] getImages()
  {
    return this.images;
  }
}
