/*
 * Multi-line text component that lays out a string with inline markup into rows and paints it.
 * measure() finds the first ancestor with a nonzero width, splits the text on newlines and then
 * into word and tag tokens, and wraps the words into Row entries. Along the way it applies style
 * tags (<s:...>, </s>), alignment tags (<p:...>, </p>) and image tags (<img:id,align>) using the
 * resources table, filling items, images and rows. paint() draws each entry and image from those
 * lists. getPreferredSize() requests a re-measure when the ancestor width differs from the one
 * last measured.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class TextBlock extends ComponentBounds {

    private String text;
    /**
     * Number of laid-out rows; measure() multiplies it by the font height to get the block's
     * height.
     */
    private int rowCount;
    /**
     * Row pitch in pixels, used by both layout and paint. It stays 10 until measure() reads the
     * style font height.
     */
    private int lineHeight = 10;
    /**
     * One ListEntry per text token, holding its font, colour, x within the row and row index.
     */
    private Vector items = new Vector();
    /**
     * Row objects indexed by row number. An image can create rows ahead of the text that later
     * fills them.
     */
    private Vector rows = new Vector();
    /**
     * One ImageItem per placed image.
     */
    private Vector images = new Vector();
    /**
     * Holds the ancestor width used by the last measure(). getPreferredSize()
     * compares against it to decide whether to re-measure.
     */
    private int lastWidth = 0;
    /**
     * Lookup table for fonts, by name in <s:...>, and for images, by id in <img:...>.
     */
    private Hashtable resources;

    public TextBlock(Hashtable res, String text) {
        setFocusable(false);
        this.text = text;
        this.resources = res;
    }

    protected final Size measure() {
        // All layout state is rebuilt from scratch on each measure.
        items.removeAllElements();
        images.removeAllElements();
        rows.removeAllElements();
        rowCount = 0;
        
        // Trova la dimensione effettiva che può utilizzare.
        // Cerca il parent nella gerarchia che abbia una dimensione diversa da 0.
        ComponentBounds peekMetrics = getParent();
        // getParent() must be non-null here. The walk stops at the first ancestor with a nonzero
        // width or when ancestors run out.
        int flex = peekMetrics.getWidth();
        while( flex==0 && (peekMetrics = peekMetrics.getParent()) != null ) {
            flex = peekMetrics.getWidth();
        }
        lastWidth = flex;
        // With no sized ancestor, the block asks for revalidation and reports 0 by 0, so a later
        // pass can lay it out.
        if (flex == 0) {
            setActive( true );
            return new Size( 0,0 );
        }

        // Tiene conto del padding (left ed right)
        flex = flex - getStyle().getPadding(1) - getStyle().getPadding(3);
        
        // Riserva spazio per la scrollbar.
        flex = flex - ScrollBarPainter.getBarWidth();
        
        // Ottiene l'altezza della riga.
        lineHeight = getStyle().getFont().getHeight();

        // Calcola la dimensione minima del controllo.
        int minWidth = 0;
        
        // fontHandle and argb hold the style in force. Tags change them, and the change persists
        // across lines until a </s> resets them.
        Font fontHandle = getStyle().getFont();
        int argb = getStyle().getColor();
        // 0 means left (the default), 1 centre, 2 right, and 3 comes from any other <p:> letter.
        int alignCode = 0;
        int currentWidth;
        int rowOffset = 0;
        
        if (text != null && text.length() > 0) {
            char currentChar;
            boolean applyAlignStyle;
            boolean applyTextStyle;
            // Each newline-separated line starts on a new row.
            String[] lines = AppContext.split( text, "\n" );
            int lineSize = lines.length;
            
            // These flags are set outside the line loop, so a reset still pending after </s> or
            // </p> carries over to the next line's first token.
            applyTextStyle = false;
            applyAlignStyle = false;
            
            for (int j = 0; j < lineSize; j++) {
                int chl;
                int offset;
                String line;
                Vector vl = new Vector();
                line = lines[ j ];
                offset = 0;
                chl = line.length();
                
                // Suddivide le linee in parole.
                for (int i = 0; i < chl; i++) {
                    // Splits a line into tokens. '<' ends the word before it and starts a new
                    // token. '>' closes a tag token. A space or '.' ends a word and stays attached
                    // to it. Tag text must hold no space or '.', or the tag is split across tokens.
                    currentChar = line.charAt( i );
                    
                    // Controlli specifici.
                    if (currentChar == '<') {
                        // For example, "ab<s:x>cd" gives the tokens "ab", "<s:x>" and "cd", and
                        // "hi there." gives "hi " and "there.".
                        if (offset < i) {
                            vl.addElement( line.substring( offset, i ) );
                            offset = i;
                        }
                    } else if (currentChar == '>') {
                        vl.addElement( line.substring( offset, i+1 ) );
                        offset = i+1;
                    } else if (currentChar == ' ' || currentChar == '.') {
                        if (offset < i) {
                            vl.addElement( line.substring( offset, i+1 ) );
                            offset = i+1;
                        }
                    }
                }
                // Trailing text with no space, '.' or '>' after it becomes the line's last token.
                if (offset < chl) {
                    vl.addElement( line.substring( offset, chl ) );
                }

                String[] words = new String[ vl.size() ];
                vl.copyInto( words );

                // Suddivide le parole in linee.
                rowOffset = 0;
                currentWidth = 0;
                chl = words.length;
                
                for (int i = 0; i < chl; i++) {
                    // Resets queued by </s> or </p> take effect from the next token, restoring the
                    // block style's font and colour or left alignment.
                    if (applyTextStyle) {
                        fontHandle = getStyle().getFont();
                        argb = getStyle().getColor();
                        applyTextStyle = false;
                    }
                    if (applyAlignStyle) {
                        alignCode = 0;
                        applyAlignStyle = false;
                    }
                    
                    offset = words[ i ].length();
                    if (words[ i ].startsWith( "<s:" )) {
                        // The attributes are comma-separated. #rrggbb sets the colour, parsed as
                        // hex, and any other name is looked up as a Font in resources, with
                        // unknown names ignored. For example, <s:#ff0000,bold> sets red and the
                        // "bold" font if present. A malformed hex value throws
                        // NumberFormatException out of measure().
                        String[] atts = AppContext.split( words[ i ].substring( 3,  offset-1 ), "," );
                        for (int n = 0; n < atts.length; n++) {
                            String att = atts[ n ].trim();
                            if (att.startsWith( "#" )) {
                                argb = Integer.parseInt( att.substring( 1 ), 16 );
                            } else {
                                Font font = (Font)resources.get( att );
                                if (font != null) {
                                    fontHandle = font;
                                }
                            }
                        }
                        // Tag tokens are blanked, so they take no width and produce no entry.
                        words[ i ] = "";
                    } else if (words[ i ].endsWith( "</s>" )) {
                        applyTextStyle = true;
                        words[ i ] = "";
                    } else if (words[ i ].startsWith( "<p:" )) {
                        int index = words[ i ].indexOf( ">" );
                        // Only the letter after "<p:" is read: c centres, r right-aligns, and any
                        // other letter gives code 3.
                        char type = words[ i ].charAt( 3 );
                        if (type == 'c') {
                            alignCode = 1;
                        } else if (type == 'r') {
                            alignCode = 2;
                        } else {
                            alignCode = 3;
                        }
                        words[ i ] = "";
                    } else if (words[ i ].endsWith( "</p>" )) {
                        applyAlignStyle = true;
                        words[ i ] = "";
                    } else if (words[ i ].startsWith( "<img:" )) {
                        // The tag needs both an id and an align value (0 left, 1 centre, 2 right).
                        // Without the second field, measure() throws.
                        String[] atts = AppContext.split( words[ i ].substring( 5,  offset-1 ), "," );
                        String id = atts[ 0 ];
                        int align = Integer.parseInt( atts[ 1 ] );
                        Image img;
                        
                        img = (Image)resources.get( id );
                        if (img != null) {
                            // The image box adds a 2-pixel margin on each side.
                            int h = img.getHeight() + 2+2;
                            int w = img.getWidth() + 2+2;
                            
                            // Rows spanned by the image, rounded up: a 26-pixel image is 30 high,
                            // and with lineHeight 12 it spans (29/12)+1 = 3 rows.
                            int rh = ((h-1) / lineHeight) + 1;
                            // Missing rows are created at the full flex width before being
                            // narrowed.
                            while (rows.size() < rowCount + rh) {
                                rows.addElement( new Row( this, flex ) );
                            }
                            for (int n=0; n<rh; n++) {
                                Row dr = (Row)rows.elementAt( rowCount+n );
                                // Each spanned row loses the image width. For a left image, the
                                // row's text also starts after it through indent.
                                dr.maxWidth -= w;
                                if (align == 0) {
                                    dr.indent = w;
                                }
                            }
                            offset = 0;
                            // The image's x within the block is 0 for left, (flex - w - 4)/2 for
                            // centre and flex - w + 2 for right. For example, flex 200 and w 40
                            // give 78 centred or 162 right.
                            if (align == 1) {
                                // Centrato.
                                offset = (flex - w - 4) / 2;
                            } else if (align == 2) {
                                // Destra.
                                offset = flex - w + 2;
                            }
                            
                            // The image is anchored to the current row, and text keeps flowing
                            // beside it in the narrowed rows.
                            ImageItem ii = new ImageItem( this, img, align, offset, rowCount );
                            images.addElement( ii );
                            words[ i ] = "";
                        } else {
                            // An unknown image id is replaced by this literal text, which then
                            // flows as an ordinary word.
                            words[ i ] = "missing-image";
                        }
                    }
                    if (words[ i ].length() > 0) {
                        int tokenWidth = fontHandle.stringWidth( words[ i ] );

                        // Recupera qual è la larghezza della riga corrente. 
                        int m = flex;
                        // A row that already exists, for example one made by an image, can set a
                        // narrower limit; otherwise the full flex width applies.
                        if (rows.size() > rowCount) {
                            Row dr = (Row)rows.elementAt(rowCount);
                            m = dr.maxWidth;
                        }
                                        
                        // A token that would pass the row limit wraps. A token first in its row
                        // (rowOffset 0) is placed anyway, so a single over-long word overflows
                        // rather than wrapping again.
                        if ((currentWidth + tokenWidth) > m) {
                            // Elemento non contenuto nello spazio disponibile.
                            if (rowOffset > 0) {
                                if (rows.size() < rowCount+1) {
                                    // Crea una nuova riga se necessario.
                                    rows.addElement( new Row( this, flex ) );
                                }
                                Row dr = (Row)rows.elementAt(rowCount);
                                // The finished row records its width and the alignment in force
                                // when it closed.
                                dr.textWidth = currentWidth;
                                dr.align = alignCode;

                                // Passa alla prossima riga.
                                rowCount++;
                            }
                            currentWidth = 0;
                            rowOffset = 0;
                        }
                        
                        // The entry captures the font and colour active at this token, so later
                        // style changes leave it unchanged.
                        items.addElement( new ListEntry( this, words[ i ], fontHandle, argb, rowOffset, rowCount ) );
                        currentWidth += tokenWidth;
                        rowOffset += tokenWidth;
                    }
                }
                minWidth = Math.max( minWidth, currentWidth );
                
                // Closes the line's last row, so every line, even an empty one, yields at least
                // one row.
                if (rows.size() < rowCount+1) {
                    // Crea una nuova riga se necessario.
                    rows.addElement( new Row( this, flex ) );
                }
                Row dr = (Row)rows.elementAt(rowCount);
                dr.textWidth = currentWidth;
                dr.align = alignCode;

                // Passa alla prossima riga.
                rowCount++;
            }
        
            // Imposta la posizione iniziale di ogni riga in funzione dell'allineamento.
            for (int i = 0; i < rowCount; i++) {
                Row dr = (Row)rows.elementAt( i );
                // Only codes 1 and 2 shift a row. Flex 200 and text 120 give offsetX 40 when
                // centred or 80 when right-aligned. Codes 0 and 3 keep the offsetX the Row was
                // created with.
                if (dr.align == 1) {
                    // Allinea al centro.
                    dr.offsetX = (flex - dr.textWidth) / 2;
                } else if (dr.align == 2) {
                    // Allinea a destra.
                    dr.offsetX = flex - dr.textWidth;
                }
            }
            
        } else {
            // Empty or null text still reserves one row of height.
            rowCount = 1;
        }
        // Rows created by an image below the last text row also count toward the height.
        rowCount = Math.max( rowCount, rows.size() );
        
        // Calcola l'altezza necessaria del controllo.
        int h = getStyle().getPadding(1) + getStyle().getPadding(3);
        int v = getStyle().getPadding(0) + getStyle().getPadding(2);
        int textHeight = getStyle().getFont().getHeight() * rowCount;
        // flex already excludes padding and the scrollbar, so the width is the ancestor width
        // minus the scrollbar width, whatever the text: 240 and 6 give 234. The height is vertical
        // padding plus font height per row: padding 4, font 12 and 3 rows give 40.
        return new Size( h + flex, v + textHeight );
    }

    public final void paint(Graphics2 g) {
        super.paint( g );

        // Paint draws from the lists filled by the last measure(), so a measure must come first.
        int n = items.size();

        // Tiene conto del padding.
        int px = getX() + getStyle().getPadding(1);
        int py = getY() + getStyle().getPadding(0);

        ListEntry en;
        
        for (int i = 0; i < n; i++) {
            en = (ListEntry) items.elementAt( i );

            g.setFont( en.font );
            g.setColor( en.color );
            Row dr = (Row)rows.elementAt( en.row );
            // x sums the content left edge, the token's offset in its row, the row's alignment
            // offset and any image indent; y steps down by lineHeight per row.
            g.drawString( en.text, px + en.posX + dr.offsetX + dr.indent,  py + (lineHeight * en.row) );
        }
        n = images.size();
        ImageItem ie;
        for (int i = 0; i < n; i++) {
            ie = (ImageItem) images.elementAt( i );
            // Images are drawn after the text, at their computed x and at the top of their anchor
            // row.
            g.drawImage( ie.image, px + ie.x, py + (ie.row * lineHeight) );
        }
    }

    public final Size getPreferredSize() {
        // Trova la dimensione effettiva che può utilizzare.

        // Cerca il parent nella gerarchia che abbia una dimensione diversa da 0.
        ComponentBounds peekMetrics = getParent();
        // Repeats the ancestor walk from measure(), so both compare the same width.
        int flex = peekMetrics.getWidth();
        while( flex==0 && (peekMetrics = peekMetrics.getParent()) != null ) {
            flex = peekMetrics.getWidth();
        }
        
        // Se è cambiata la misura, imposta il flag di rivalidazione.
        if (flex != lastWidth) {
            setActive( true );
        }
        return super.getPreferredSize();
    }
}
