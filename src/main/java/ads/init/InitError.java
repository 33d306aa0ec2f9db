package ads.init;

/**
 * Why an ad platform's SDK did not start.
 */
public final class InitError {
    public final String message;

    private InitError(String message) {
        this.message = message;
    }

    public static InitError of(String message) {
        return new InitError(message);
    }

    @Override
    public String toString() {
        return "InitError{" + message + "}";
    }
}
