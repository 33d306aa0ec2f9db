package app.newsdetail;

/**
 * The measured height of the article's web content, shared between the web fragment and the
 * height callback.
 */
public final class WebContentHeight {
    public static double height;

    private WebContentHeight() {
    }
}
