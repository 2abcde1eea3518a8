package g3;

/**
 * Stand-in for the Mobile Ads SDK's AdListener (shortened name g3.a_2). The app overrides none of
 * its events, so it has none.
 */
public abstract class a_2 {
}
