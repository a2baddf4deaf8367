/*
 * Paints component borders and backgrounds in a style chosen by the int `type`, which the static
 * factories set along with colors, arc sizes, thickness or images. Plain variants (simple true)
 * start from the current graphics color or the component's style color and vary it with setShade
 * and setTint, while colored variants (simple false) use the color fields. paintBackground fills
 * the interior for rounded-rectangle and image styles, paintOutline draws the frame, and both
 * restore the graphics color they found. deriveNextStyle yields a partner style, which
 * ButtonWidget uses while a button is pressed.
 */
package unnamed;

public final class BorderPainter
{
  /**
   * Built once when the class loads and handed out unchanged by getDefault, so every caller shares
   * this one type 5 painter.
   */
  private static BorderPainter DEFAULT = createColoredInsetBevel(131586, 12303291);
  /**
   * Picks the branch in paintBackground, paintOutline and deriveNextStyle: 1 nested rectangles, 2
   * and 3 rounded rectangle (3 one pixel inset), 4 and 5 bevel, 6 and 7 four-band outline, 8 nine
   * images; 0, the field default, matches no case.
   */
  private int type;
  /**
   * Set only for type 8, in the slot order fixed by fromNineImages.
   */
  private Image[] images;
  private boolean simple;
  private int color;
  private int borderColor;
  private int darkColor;
  private int lightColor;
  private int thickness;
  /**
   * For types 2 and 3 width and height are the arc sizes handed to fillRoundRect and
   * drawRoundRect, not the component size.
   */
  private int width;
  private int height;
  /**
   * When set, deriveNextStyle returns this painter instead of building one.
   */
  private BorderPainter nextStyle;
  private BorderPainter baseStyle;
  private static BorderPainter instance;

  /**
   * Lazily creates one shared painter whose type stays 0, so both paint methods draw nothing with
   * it and deriveNextStyle returns it unchanged.
   */
  public static BorderPainter getInstance()
  {
    if (instance == null) {
      instance = new BorderPainter();
    }
    return instance;
  }

  public static BorderPainter fromNineImages(Image topEdge, Image bottomEdge, Image leftEdge, Image rightEdge, Image topLeft, Image topRight, Image bottomLeft, Image bottomRight, Image center)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 8;
    // paintBackground reads this order by index. Slots 0-3 are the top, bottom, left and right edges.
    // Slots 4-7 are the top-left, top-right, bottom-left and bottom-right corners. Slot 8 is the
    // center, the only slot that may be null.
    painter.images = new Image[] { topEdge, bottomEdge, leftEdge, rightEdge, topLeft, topRight, bottomLeft, bottomRight, center };

    return painter;
  }

  /**
   * Builds all nine slots by rotation: the edge as given is the top, rotated 180 the bottom, 270
   * the left and 90 the right; the corner as given is top-left, then 90, 270 and 180 for
   * top-right, bottom-left and bottom-right. edge and corner are dereferenced here; center may be
   * null.
   */
  public static BorderPainter fromThreeImages(Image edge, Image corner, Image center)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 8;

    painter.images = new Image[] { 
      edge, 
      edge.rotate(180), 
      edge.rotate(270), 
      edge.rotate(90), 
      corner, 
      corner.rotate(90), 
      corner.rotate(270), 
      corner.rotate(180), 
      center };

    return painter;
  }

  /**
   * paintOutline draws thickness rectangles, each one pixel further inward.
   */
  public static BorderPainter createLine(int thickness)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 1;
    painter.simple = true;
    painter.thickness = thickness;

    return painter;
  }

  public static BorderPainter createColoredLine(int thickness, int color)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 1;
    painter.simple = false;
    painter.thickness = thickness;
    painter.color = color;

    return painter;
  }

  public static BorderPainter createRoundRect(int width, int height)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 2;
    painter.simple = true;
    painter.height = height;
    painter.width = width;

    return painter;
  }

  public static BorderPainter createColoredRoundRect(int width, int height, int color)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 2;
    painter.simple = false;
    painter.color = color;
    painter.height = height;
    painter.width = width;

    return painter;
  }

  public static BorderPainter createBevel()
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 4;
    painter.simple = true;

    return painter;
  }

  /**
   * In paintOutline the rectangle is drawn in color and the four bevel lines in borderColor.
   */
  public static BorderPainter createColoredBevel(int borderColor, int color)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 4;
    painter.simple = false;
    painter.color = color;
    painter.borderColor = borderColor;

    return painter;
  }

  public static BorderPainter createInsetBevel()
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 5;
    painter.simple = true;

    return painter;
  }

  public static BorderPainter createColoredInsetBevel(int color, int borderColor)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 5;
    painter.simple = false;
    painter.color = color;
    painter.borderColor = borderColor;

    return painter;
  }

  /**
   * Type 8 without a center image still paints edges and corners in paintBackground but reports
   * false here.
   */
  public final boolean paintsBackground()
  {
    return (type == 2) || (type == 3) || ((type == 8) && (images[8] != null));
  }

  public static BorderPainter createOutline()
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 7;
    painter.simple = true;

    return painter;
  }

  /**
   * paintOutline uses lightColor for the outer top and left lines, borderColor for the inner top
   * and left, darkColor for the outer bottom and right, and color for the inner bottom and right.
   */
  public static BorderPainter createColoredOutline(int color, int borderColor, int darkColor, int lightColor)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 7;
    painter.simple = false;
    painter.color = color;
    painter.borderColor = borderColor;
    painter.darkColor = darkColor;
    painter.lightColor = lightColor;

    return painter;
  }

  public static BorderPainter createRoundedOutline()
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 6;
    painter.simple = true;

    return painter;
  }

  /**
   * paintOutline uses color for the outer top and left lines, borderColor for the inner top and
   * left, darkColor for the outer bottom and right, and lightColor for the inner bottom and right.
   */
  public static BorderPainter createColoredRoundedOutline(int color, int borderColor, int darkColor, int lightColor)
  {
    BorderPainter painter;
    (painter = new BorderPainter()).type = 6;
    painter.simple = false;
    painter.color = color;
    painter.borderColor = borderColor;
    painter.darkColor = darkColor;
    painter.lightColor = lightColor;

    return painter;
  }

  public final void setNextStyle(BorderPainter painter)
  {
    this.nextStyle = painter;
  }

  public final void setBaseStyle(BorderPainter painter)
  {
    this.baseStyle = painter;
  }

  /**
   * Returns baseStyle when one was set, else this painter.
   */
  public final BorderPainter getBase()
  {
    if (this.baseStyle != null) {
      return this.baseStyle;
    }
    return this;
  }

  /**
   * Without a nextStyle, each call builds a new painter of the partner style: a line one pixel
   * thicker, round rect 2 to its inset form 3 and 3 back to 2, bevel 4 to inset bevel 5 and back,
   * outline 6 to 7 and back, keeping colors, arcs and the simple flag. Type 8 and type 0 return
   * this.
   */
  public final BorderPainter deriveNextStyle()
  {
    BorderPainter painter;
    if (this.nextStyle != null) {
      return this.nextStyle;
    }
    switch (this.type) {
    case 1:
      (painter = createColoredLine(this.thickness + 1, this.color)).simple = this.simple;
      return painter;
    case 2:
      (painter = createColoredRoundRect(this.width, this.height, this.color)).simple = this.simple;
      painter.type = 3;

      return painter;
    case 3:
      (painter = createColoredRoundRect(this.width, this.height, this.color)).simple = this.simple;
      return painter;
    case 4:
      (painter = createColoredInsetBevel(this.color, this.borderColor)).simple = this.simple;
      return painter;
    // createColoredBevel takes borderColor first.
    case 5:
      (painter = createColoredBevel(this.borderColor, this.color)).simple = this.simple;
      return painter;
    case 6:
      (painter = createColoredOutline(this.color, this.borderColor, this.darkColor, this.lightColor)).simple = this.simple;
      return painter;
    case 7:
      (painter = createColoredRoundedOutline(this.color, this.borderColor, this.darkColor, this.lightColor)).simple = this.simple;
      return painter;
    }

    return this;
  }

  /**
   * Draws only for types 2, 3 and 8; for any other type the graphics are left as found.
   */
  public final void paintBackground(Graphics2 graphics, ComponentBounds component)
  {
    int savedColor = graphics.getColor();
    int x = component.getX();
    int y = component.getY();
    int width = component.getWidth();
    int height = component.getHeight();
    switch (this.type)
    {
    // Type 3 insets by one pixel per side and falls through to type 2. Example: for a 40x20
    // component at (10,5), type 2 fills 39x19 at (10,5) and type 3 fills 37x17 at (11,6).
    case 3:
      x++;
      y++;
      width -= 2;
      height -= 2;
    case 2:
    {
      width--;
      height--;
      Item style;
      if ((style = component.getStyle()).getBackgroundImage() != null)
      {
        // the rounded shape acts as a mask: pixels outside it are cleared from the scaled image
        Image mask;
        Graphics2 maskGraphics;
        (maskGraphics = (mask = Image.create(width, height, -1)).getGraphics()).setColor(0);
        maskGraphics.fillRoundRect(0, 0, width, height, this.width, this.height);
        int[] maskPixels;
        // With nonzero arcs the top-left pixel lies outside the rounded shape, so its value marks
        // every pixel the shape missed; the scaled image must have width*height pixels, as the
        // mask does.
        int background = (maskPixels = mask.getPixels())[0];
        int[] pixels = style.getBackgroundImage().scaled(width, height).getPixels();
        for (int i = 0; i < maskPixels.length; i++)
        {
          if (maskPixels[i] == background)
            pixels[i] = 0;
        }

        graphics.drawImage(new RgbImage(pixels, width, height), x, y);
      }
      else
      {
        int previousColor = graphics.getColor();
        if (component.isSelected())
          graphics.setColor(style.getSelectedColor());
        else
          graphics.setColor(style.getColor());
        // Transparency -1 fills straight onto the target, 0 draws nothing, and any other value
        // goes through an off-screen buffer so per-pixel alpha can be applied.
        if (style.getTransparency() == -1) {
          graphics.fillRoundRect(x, y, width, height, this.width, this.height);
        }
        else if (style.getTransparency() != 0)
        {
          Image buffer = Image.create(width, height, -1);
          int[] pixels;
          // When the fill color is 16777215, the buffer is first painted with 0, so the corner
          // pixels read back as 0 and differ from the fill.
          if (graphics.getColor() != 16777215)
          {
            Graphics2 bufferGraphics;
            (bufferGraphics = buffer.getGraphics()).setColor(graphics.getColor());
            bufferGraphics.fillRoundRect(0, 0, width, height, this.width, this.height);
            pixels = buffer.getPixels();
          }
          else
          {
            Graphics2 bufferGraphics;
            (bufferGraphics = buffer.getGraphics()).setColor(0);
            bufferGraphics.fillRect(0, 0, width, height);
            bufferGraphics.setColor(graphics.getColor());
            bufferGraphics.fillRoundRect(0, 0, width, height, this.width, this.height);
            pixels = buffer.getPixels();
          }
          // corner pixels become transparent, the rest take the style's alpha
          int background = pixels[0];
          int count = width * height;
          // Example: transparency 128 gives alpha 0x80000000, so an opaque pixel 0xFF336699
          // becomes 0x80336699; pixels whose alpha byte is already 0 stay as they are.
          int alpha = (style.getTransparency() & 0xFF) << 24 & 0xFF000000;
          for (int i = 0; i < count; i++)
            if (background == pixels[i])
              pixels[i] = 0;
            else if ((pixels[i] & 0xFF000000) != 0)
              pixels[i] = (pixels[i] & 0xFFFFFF | alpha);
          graphics.drawImage(new RgbImage(pixels, width, height), x, y);
        }

        graphics.setColor(previousColor);
      }
      break;
    }
    // Needs all four corner slots and the four edge slots to be non-null; only the center may be
    // null.
    case 8:
    {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();

      Image topLeft = this.images[4];
      Image topRight = this.images[5];
      Image bottomLeft = this.images[6];
      Image center = this.images[8];
      // The interior starts past the top-left corner; its width subtracts both top corner widths
      // and its height the two left corner heights.
      int innerX = x + topLeft.getWidth();
      int innerY = y + topLeft.getHeight();
      int innerHeight = height - (topLeft.getHeight() + bottomLeft.getHeight());
      int innerWidth = width - (topLeft.getWidth() + topRight.getWidth());
      graphics.clipRect(innerX, innerY, innerWidth, innerHeight);
      if (center != null) {
        int tileWidth = center.getWidth();
        int tileHeight = center.getHeight();
        // Tiles start at the interior origin and the clip cuts the last row and column. Example:
        // interior width 50 and tile width 16 place tiles at offsets 0, 16, 32 and 48, the last
        // showing 2 pixels.
        for (int tileX = innerX; tileX < innerX + innerWidth; tileX += tileWidth)
          for (int tileY = innerY; tileY < innerY + innerHeight; tileY += tileHeight)
            graphics.drawImage(center, tileX, tileY);
      }
      Image topEdge = this.images[0];
      Image bottomEdge = this.images[1];
      Image leftEdge = this.images[2];
      Image rightEdge = this.images[3];
      Image bottomRight = this.images[7];
      // Restoring the saved clip undoes the interior clip before the corners are drawn.
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      int left = component.getX();
      int top = component.getY();
      int outerWidth = component.getWidth();
      int outerHeight = component.getHeight();
      graphics.drawImage(topLeft, left, top);
      graphics.drawImage(bottomLeft, left, top + outerHeight - bottomLeft.getHeight());
      graphics.drawImage(topRight, left + outerWidth - topRight.getWidth(), top);
      graphics.drawImage(bottomRight, left + outerWidth - bottomRight.getWidth(), top + outerHeight - bottomRight.getHeight());

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);

      // Each strip call narrows the clip to its span, so the saved clip is restored before every
      // call and once more at the end.
      tileHorizontal(graphics, topLeft, topRight, topEdge, left, top, outerWidth);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      tileHorizontal(graphics, bottomLeft, bottomRight, bottomEdge, left, top + outerHeight - bottomEdge.getHeight(), outerWidth);

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      tileVertical(graphics, topLeft, bottomLeft, leftEdge, left, top, outerHeight);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      tileVertical(graphics, topRight, bottomRight, rightEdge, left + outerWidth - rightEdge.getWidth(), top, outerHeight);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      break;
    }
    }

    graphics.setColor(savedColor);
  }

   public final void paintOutline(Graphics2 graphics, ComponentBounds component) {
   int savedColor = graphics.getColor();
   int x = component.getX();
   int y = component.getY();
   int width = component.getWidth();
   int height = component.getHeight();
   // Colored mode sets its color up front; simple mode keeps the current graphics color for types
   // 1 to 5.
   if (!this.simple) {
       graphics.setColor(this.color);
   }
   // Type 8 has no case here; image borders are drawn only by paintBackground.
   switch (this.type) {
       case 1:
           width--;
           height--;
           // Example: a 20x10 component with thickness 2 draws drawRect(x, y, 19, 9) and then
           // drawRect(x+1, y+1, 17, 7).
           for (int i = 0; i < this.thickness; i++) {
               graphics.drawRect(x + i, y + i, width, height);
               width -= 2;
               height -= 2;
            }
           break;
       case 3:
           x += 1;
           y += 1;
           width -= 2;
           height -= 2;
       case 2:
           width--;
           height--;
           graphics.drawRoundRect(x, y, width, height, this.width, this.height);
           break;
       case 4:
           // The rectangle stops 2 pixels short, so the bottom and right lines at height-1 and
           // width-1 fall just outside it, while the lines at x+1 and y+1 fall just inside.
           graphics.drawRect(x, y, width - 2, height - 2);
           // Reached only with type 4, so simple mode applies setShade(40) to the current color
           // here.
           if (this.simple) {
               if (this.type == 4) {
                   graphics.setShade(40);
               } else {
                   graphics.setTint(40);
               }
           } else {
               graphics.setColor(this.borderColor);
           }
           graphics.drawLine(x + 1, y + height - 3, x + 1, y + 1);
           graphics.drawLine(x + 1, y + 1, x + width - 3, y + 1);
           graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
           graphics.drawLine(x + width - 1, y + height - 1, x + width - 1, y);
           break;
       case 5:
           graphics.drawRect(x, y, width - 2, height - 2);
           // Reached only with type 5, so simple mode takes the setTint(40) branch here.
           if (this.simple) {
               if (this.type == 4) {
                   graphics.setShade(40);
               } else {
                   graphics.setTint(40);
               }
           } else {
               graphics.setColor(this.borderColor);
           }
           graphics.drawLine(x + 1, y + height - 3, x + 1, y + 1);
           graphics.drawLine(x + 1, y + 1, x + width - 3, y + 1);
           graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
           graphics.drawLine(x + width - 1, y + height - 1, x + width - 1, y);
           break;
       // Four one-pixel bands in order: outer top and left, inner top and left, outer bottom and
       // right, inner bottom and right. Simple mode starts from the component's style color and
       // steps shade 50, tint 25, tint 50, tint 25.
       case 6:
           if (this.simple) {
               graphics.setColor(selectColor(component));
               graphics.setShade(50);
           } else {
               graphics.setColor(this.color);
           }
           graphics.drawLine(x, y, x, y + height - 2);
           graphics.drawLine(x + 1, y, x + width - 2, y);
           if (this.simple) {
               graphics.setTint(25);
           } else {
               graphics.setColor(this.borderColor);
           }
           graphics.drawLine(x + 1, y + 1, x + 1, y + height - 3);
           graphics.drawLine(x + 2, y + 1, x + width - 3, y + 1);
           if (this.simple) {
               graphics.setTint(50);
           } else {
               graphics.setColor(this.darkColor);
           }
           graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
           graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 2);
           if (this.simple) {
               graphics.setTint(25);
           } else {
               graphics.setColor(this.lightColor);
           }
           graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
           graphics.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 3);
           break;
       // Same four bands as type 6, but simple mode steps tint 50, shade 25, shade 50, shade 25,
       // and the lines run one pixel further.
       case 7:
           if (this.simple) {
               graphics.setColor(selectColor(component));
               graphics.setTint(50);
           } else {
               graphics.setColor(this.lightColor);
           }
           graphics.drawLine(x, y, x, y + height - 1);
           graphics.drawLine(x + 1, y, x + width - 1, y);
           if (this.simple) {
               graphics.setShade(25);
           } else {
               graphics.setColor(this.borderColor);
           }
           graphics.drawLine(x + 1, y + 1, x + 1, y + height - 2);
           graphics.drawLine(x + 2, y + 1, x + width - 2, y + 1);
           if (this.simple) {
               graphics.setShade(50);
           } else {
               graphics.setColor(this.darkColor);
           }
           graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
           graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
           if (this.simple) {
               graphics.setShade(25);
           } else {
               graphics.setColor(this.color);
           }
           graphics.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2);
           graphics.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);
   }
   graphics.setColor(savedColor);
}

/**
 * Uses the style's selected color while the component is selected.
 */
private static int selectColor(ComponentBounds component)
  {
    if (component.isSelected()) {
      return component.getStyle().getSelectedColor();
    }
    return component.getStyle().getColor();
  }

  /**
   * Example: length 100 with left and right pieces 8 wide gives span 92, tiles from x+8 up to
   * x+100, and a clip from x+8 to x+92, so the edge never covers either corner. Nothing is drawn
   * when the right piece is at least as wide as length.
   */
  private static void tileHorizontal(Graphics2 graphics, Image left, Image right, Image edge, int x, int y, int length)
  {
    int span;
    if ((span = length - right.getWidth()) > 0) {
      int position;
      int end = (position = x + left.getWidth()) + span;

      graphics.clipRect(position, y, span - left.getWidth(), edge.getHeight());
 
      int step = edge.getWidth();
      while (position < end) {
        graphics.drawImage(edge, position, y);
        position += step;
      }
    }
  }

  /**
   * Vertical form of tileHorizontal: tiles run down from below the top piece, clipped to end one
   * bottom-piece height before the end.
   */
  private static void tileVertical(Graphics2 graphics, Image top, Image bottom, Image edge, int x, int y, int length)
  {
    int span;
    if ((span = length - bottom.getHeight()) > 0) {
      int position;
      int end = (position = y + top.getHeight()) + span;

      graphics.clipRect(x, position, edge.getWidth(), span - top.getHeight());

      int step = edge.getHeight();
      while (position < end) {
        graphics.drawImage(edge, x, position);
        position += step;
      }
    }
  }

  public static BorderPainter getDefault()
  {
    return DEFAULT;
  }
}
