/*
 * Mutable width and height pair with value equality. hashCode is width times 32713 plus height, so
 * 2x3 gives 65429. Changing a field after use as a hash key changes its hash.
 */
package app.util;

public final class Size {
    public int width;
    public int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Size) {
            Size other = (Size) obj;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
