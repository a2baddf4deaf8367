/*
 * Mutable width and height pair with value equality and a hash built from both fields.
 */
package unnamed;

public final class Size {

    private int width;
    private int height;

    public Size() {
    }
    
    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
    
    public final String toString() {
        return "width = " + this.width + " height = " + this.height;
    }

    public final int hashCode() {
        int seed = 3;

        // Mixes both fields with multiplier 0x47 (71); for example, 10 by 20 gives (3*71+10)*71+20
        // = 15853.
        seed = (seed * 0x47) + this.width;
        seed = (seed * 0x47) + this.height;
        return seed;
    }

    public final boolean equals(Object other) {
        // Inserire controllo tipo.
        if ((((Size) other).width == this.width) && (((Size) other).height == this.height)) {
            return true;
        }    
        return false;
    }
        
}
