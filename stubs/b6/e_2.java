package b6;

/**
 * Stand-in for the UMP consent SDK's FormError (shortened name b6.e_2): an error code and a
 * message.
 */
public class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getErrorCode() */
    public int a() {
        return code;
    }

    /** getMessage() */
    public String b() {
        return message;
    }
}
