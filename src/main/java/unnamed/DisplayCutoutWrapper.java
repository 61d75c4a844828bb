/*
 * Wraps any object so that wrappers compare and hash by that object, treating null safely, and
 * print it inside a DisplayCutoutCompat label.
 */
package unnamed;

public final class DisplayCutoutWrapper {
    public final Object value;

    public DisplayCutoutWrapper(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        result = true;
        // Two wrappers around null are equal, and an object of any other class, or null, is never
        // equal.
        if (this != o) if (o != null && DisplayCutoutWrapper.class == o.getClass()) 
            result =
                value == null
                ?   ((DisplayCutoutWrapper) o).value == null
                :   value.equals(((DisplayCutoutWrapper) o).value);
        else result = false;

        return result;
    }

    @Override
    public final int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.newBuilder("DisplayCutoutCompat{")
            .append(value)
            .append("}")
            .toString();
    }
}
