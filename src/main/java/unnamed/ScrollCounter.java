/*
 * Centered overlay that shows an "n di total" position counter over a film list. onCountChanged
 * and onSelected update the counter and, if no hide is pending, mark it visible and start a Timer
 * that runs ScrollHideTask after 1500 ms; clearScheduled cancels that timer and hides the box.
 * paint draws only while the box is visible. It takes the total from the owner when the source's
 * film list is selected and from the source otherwise.
 */
package unnamed;

import brabenia.CSMobile;

import java.util.Timer;

final class ScrollCounter implements Updatable, Focusable, ItemListener {

    private FilmListScreen source;
    private Image scrollBox;
    private int boxX;
    private int boxY;
    private int counter;
    private boolean scheduled;
    private Timer timer;
    private Font labelFont;
    private final FilmListScreen owner;
    
    public ScrollCounter(FilmListScreen owner, FilmListScreen source) {
        super();
        this.owner = owner;
        this.counter = 1;
        this.scheduled = false;
        scrollBox = CSMobile.globalRes.getImage( "scrollBox" );
        labelFont = CSMobile.globalRes.getFont( "largebold" );
        // The box position is computed once from the display size at construction, so a later size
        // change does not move it.
        boxX = (Display.getInstance().getWidth() - scrollBox.getWidth()) / 2;
        boxY = (Display.getInstance().getHeight() - scrollBox.getHeight()) / 2;
        this.source = source;
    }

    public final void paint(Graphics2 g, PaintContext pc) {
        if (scheduled) {
            g.drawImage( scrollBox, boxX, boxY );
            g.setColor( 0xffffff );
            g.setFont( labelFont );

            int filmCount = source.filmCount;
            if (source.filmList.isSelected()) {
                filmCount = owner.listCount;
            }
            
            String label = ""+counter+" di " + filmCount;
            int tl = labelFont.stringWidth( label );
            // The label is centered across the box and drawn 10 pixels below its top; a box 120
            // wide with text 60 wide gives tx 30.
            int tx = (scrollBox.getWidth() - tl) / 2;
            g.drawString( label, boxX + tx, boxY + 10 );
        }
    }

    public final void onCountChanged(int oldIndex, int scrollOffset) {
        // The count is one-based: scrollOffset 0 shows as 1.
        counter = scrollOffset + 1;

        // Only the first event of a burst starts a timer, so the box hides 1500 ms after the burst
        // began, not after its last event.
        if (!scheduled) {
            scheduled = true;
            timer = new Timer();
            timer.schedule( new ScrollHideTask( this ), 1500L );
        }
        // The whole form, as the box reaches beyond the list that scrolled.
        source.repaint();
    }

    public final void onSelected(ComponentBounds src) {
        if (src instanceof FilmRowRenderer) {
            // The counter takes the index exactly as findSelectedIndex returns it, without the +1
            // that onCountChanged adds.
            counter = source.findSelectedIndex();
            
            if (!scheduled) {
                scheduled = true;
                timer = new Timer();
                timer.schedule( new ScrollHideTask( this ), 1500L );
            }
        }
    }

    public final void onDeselected(ComponentBounds obj) {
    }

    // Nasconde il contatore e chiude il suo timer; restituisce sempre false.
    static boolean clearScheduled(ScrollCounter counter, boolean value) {
        // Needs a timer started by an earlier event. Resetting the flag lets the next event
        // schedule a new hide.
        counter.timer.cancel();
        counter.scheduled = false;
        return false;
    }

    static FilmListScreen getSource(ScrollCounter counter) {
        return counter.source;
    }
    
}
