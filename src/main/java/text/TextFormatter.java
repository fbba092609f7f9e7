package text;

import android.content.Context;
import android.widget.TextView;

/**
 * Small shared steps of the data classes' toString and hashCode, and of setting a label from a
 * string resource.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    // Appends a value, a label, a value and the next label.
    public static void appendAll(StringBuilder sb, String a, String label, String b, String nextLabel) {
        sb.append(a);
        sb.append(label);
        sb.append(b);
        sb.append(nextLabel);
    }

    public static void appendFields(StringBuilder sb, String a, String label, String b, String nextLabel) {
        appendAll(sb, a, label, b, nextLabel);
    }

    public static void appendStrings(StringBuilder sb, String a, String label, String b, String nextLabel) {
        appendAll(sb, a, label, b, nextLabel);
    }

    // Appends the last value and the closing text, then returns the finished string.
    public static String appendAndBuild(StringBuilder sb, String value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String appendClose(StringBuilder sb, String value, String end) {
        return appendAndBuild(sb, value, end);
    }

    public static String appendIntClose(StringBuilder sb, int value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    // One step of a data class hashCode: (hash so far + hash of the field) * multiplier.
    public static int combineHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineIntHash(int value, int hash, int multiplier) {
        return combineHash(value, hash, multiplier);
    }

    public static int hashInt(int value, int hash, int multiplier) {
        return combineHash(value, hash, multiplier);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static void setTextFromResource(Context context, int resId, TextView view) {
        view.setText(context.getString(resId));
    }
}
