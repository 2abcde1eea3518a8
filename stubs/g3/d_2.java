package g3;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest (shortened name g3.d_2). It carries nothing, as the
 * stand-ins ask no ad server.
 */
public class d_2 {

    /** Stand-in for AdRequest.Builder. */
    public static class a_2 {

        /** build() */
        public d_2 c() {
            return new d_2();
        }
    }
}
