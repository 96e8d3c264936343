package app.milevo.com.utills;

/**
 * Text checks for form fields and stored values.
 */
public class StringUtils {

    /**
     * True when the text holds something other than blanks or the word "null" (what a null turns
     * into when joined to a string).
     */
    public static boolean isUsable(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }
}
