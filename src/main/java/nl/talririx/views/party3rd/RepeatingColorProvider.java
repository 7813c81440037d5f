package nl.talririx.views.party3rd;

/**
 * Cycles through the colors array by position, wrapping around with modulo.
 */
final class RepeatingColorProvider implements ColorProvider {
    int[] colors;
    int[] dividerColors;

    private RepeatingColorProvider() {
    }

    RepeatingColorProvider(byte b) {
        this();
    }

    @Override
    public final int getColor(int i) {
        // Example: with three colors, position 4 gets colors[1]. An empty or unset array cannot be
        // indexed.
        return this.colors[i % this.colors.length];
    }
}
