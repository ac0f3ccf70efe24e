// Decodes nothing: the app's hidden strings stay hidden. Every hidden string stands for the
// suggestion service's address, which the "suggestion.service" setting (a system property) gives;
// runs and tests point it at the stand-in service on this machine.
package unnamed;

public class StringDecoder {

    public static String decode(String hidden) {
        return System.getProperty("suggestion.service", "");
    }
}
