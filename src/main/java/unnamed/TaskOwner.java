package unnamed;

import brabenia.CSMobile;

/**
 * Section header of every app screen: the current section's caption between "<" and ">" hints.
 * A tap on its left half opens the previous section, on its right half the next one.
 */
final class TaskOwner extends PanelContainer {

    private static final String[] CAPTIONS = {"In evidenza", "Film in sala", "Cinema"};

    TaskOwner() {
        super(new BorderLayout());
        int section = CSMobile.currentSectionIndex;
        // A hint is shown only where a section exists on that side.
        Label previous = new Label(section > 0 ? "<" : " ");
        Label caption = new Label(CAPTIONS[Math.max(0, Math.min(2, section))]);
        Label next = new Label(section < 2 ? ">" : " ");
        previous.setStyle(AppResources.getInstance().getStyle("ImpTitle"));
        caption.setStyle(AppResources.getInstance().getStyle("ImpTitle"));
        next.setStyle(AppResources.getInstance().getStyle("ImpTitle"));
        previous.getStyle().setMargin(0, 0, 0, 0);
        caption.getStyle().setMargin(0, 0, 0, 0);
        next.getStyle().setMargin(0, 0, 0, 0);
        caption.setAlignment(4);
        addWithConstraint("West", previous);
        addWithConstraint("Center", caption);
        addWithConstraint("East", next);
    }

    /**
     * Any point inside the header hits the header itself, never its labels.
     */
    public final ComponentBounds findComponentAt(int x, int y) {
        return contains(x, y) ? this : null;
    }

    /**
     * The section index stays within 0..2; a tap at a bound does nothing. A move clears the
     * "efindex" and "ecindex" entries before the section is loaded, as the left/right keys do.
     */
    public final void handlePointerDown(int x, int y) {
        int section = CSMobile.currentSectionIndex;
        if (x < getAbsoluteX() + getWidth() / 2) {
            section = Math.max(0, section - 1);
        } else {
            section = Math.min(2, section + 1);
        }
        if (section != CSMobile.currentSectionIndex) {
            CSMobile.currentSectionIndex = section;
            AppContext.store.remove("efindex");
            AppContext.store.remove("ecindex");
            new BackgroundTask(this, section).start();
        }
    }
}
