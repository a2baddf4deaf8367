/*
 * Shows a centered "N di M" position box over a section list for a short time after the list's
 * selection moves. onCountChanged records the new position and starts a 1500 ms Timer with a
 * ClearPendingTask for this box, clearPending ends the display, and paint draws the box only while
 * the pending flag is set.
 */
package unnamed;

import brabenia.CSMobile;

import java.util.Timer;

final class ScrollCountBox implements Updatable, ItemListener {
    private SectionListScreen owner;
    private Image scrollBox;
    private int boxX;
    private int boxY;
    private int count = 1;
    private boolean pending = false; 
    private Timer timer;
    private Font font;
    

    public ScrollCountBox(SectionListScreen listScreen, SectionListScreen owner) {        
        this.scrollBox = CSMobile.globalRes.getImage("scrollBox");
        this.font = CSMobile.globalRes.getFont("largebold");
        // The position is fixed from the display size at construction: a 240x320 display and an
        // 80x40 image put the box at 80,140.
        this.boxX = (Display.getInstance().getWidth() - this.scrollBox.getWidth()) / 2;
        this.boxY = (Display.getInstance().getHeight() - this.scrollBox.getHeight()) / 2;
        this.owner = owner;
    }
    
    public final void paint(Graphics2 g, PaintContext ctx) {
        if (this.pending) {
            g.drawImage(this.scrollBox, this.boxX, this.boxY);
            
            g.setColor(0xFFFFFF);
            g.setFont(this.font);
            
            String text = "" + this.count + " di " + this.owner.sectionCount;
            int textWidth = this.font.stringWidth(text);
            
            int textX = (this.scrollBox.getWidth() - textWidth) / 2;
            g.drawString(text, this.boxX + textX, this.boxY + 10);
            return;
        }
    }
    
    public final void onCountChanged(int oldIndex, int index) {
        this.count = index + 1;
        
        // Moves during a visible burst only update count and do not restart the timer, so the box
        // goes away 1500 ms after the first move of the burst.
        if (!this.pending) {
            this.pending = true;
            this.timer = new Timer();
            this.timer.schedule(new ClearPendingTask(this), 1500);
        }
    }

    /**
     * Static accessor that clears the pending flag and ends the burst's timer. It always returns
     * false and ignores its boolean argument.
     */
    static boolean clearPending(ScrollCountBox box, boolean value) {
        box.timer.cancel();
        box.pending = false;
        return false;
    }

    static SectionListScreen getOwner(ScrollCountBox box) {
        return box.owner;
    }
}
