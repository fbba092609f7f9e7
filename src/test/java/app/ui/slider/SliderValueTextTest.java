package app.ui.slider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The value the tone and balance sliders show beside them. */
public class SliderValueTextTest {

    @Test
    public void valuesShowWholeWithTheirSidePrefixOrPaddedToTwoDigits() {
        // balance: L and R name the side, the middle is 0
        assertEquals("L3", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix("R", "L", -3f));
        assertEquals("R7", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix("R", "L", 7.9f));
        assertEquals("0", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix("R", "L", -0.6f));
        // tone: two digits and the sign
        assertEquals("04", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix(null, null, 4.5f));
        assertEquals("00", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix(null, null, 0f));
        assertEquals("-03", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix(null, null, -3.2f));
        assertEquals("-12", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix(null, null, -12f));
        assertEquals("15", SymmetricHorizontalSliderKt.getTextOfValueWithPrefix(null, null, 15f));
    }
}
