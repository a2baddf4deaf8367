/*
 * Keeps a radio-style group of Selectable items in which the manager holds at most one selected,
 * remembered by its index in items.
 */
package unnamed;

import java.util.Vector;

public final class SelectionManager {
    private Vector items = new Vector();
    private int selectedIndex = -1;
    
    public final void select(Selectable item) {
        if(item != null) {
            int index = this.items.indexOf(item);
            
            // An item seen for the first time is added, selected at once if preselected, and
            // attached to this manager; new or known, it then becomes the selected one.
            if(item != null && !this.items.contains(item)) {
                this.items.addElement(item);
                
                if(item.isPreselected()) {
                    this.setSelectedIndex(this.items.indexOf(item));
                }
                
                item.attach(this);
            }
            
            index = this.items.indexOf(item);            
            this.setSelectedIndex(index);
        } else if(this.selectedIndex != -1) {
            if(this.selectedIndex < this.items.size()) {
                ((Selectable)this.items.elementAt(this.selectedIndex)).setSelected(false);
            }
            
            this.selectedIndex = -1;
        }
    }
    
    private void setSelectedIndex(int index) {
        if(index < 0 || index >= this.items.size()) {
            throw new IllegalArgumentException("Index out of bounds");
        }
        
        if(this.selectedIndex != -1) {
            ((Selectable)this.items.elementAt(this.selectedIndex)).setSelected(false);
        }
        
        ((Selectable)this.items.elementAt(index)).setSelected(true);
        this.selectedIndex = index;
    }
}
