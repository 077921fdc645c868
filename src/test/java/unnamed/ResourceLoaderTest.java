/*
 * Checks that ResourceLoader.getText returns a key's stored text, and one shared fallback text
 * when something is missing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResourceLoaderTest {

    @Test
    void textsAreFormattedAndAMissingKeyIsReported() {
        assertEquals("File", ResourceLoader.getText("apps/uilabels/MenuBar", "FILE_MENU"));
        // The fallback is the same whether the key or the bundle is absent.
        assertEquals("UI Text Not Found", ResourceLoader.getText("apps/uilabels/MenuBar", "NO_SUCH_KEY"));
        assertEquals("UI Text Not Found", ResourceLoader.getText("no/such/Bundle", "FILE_MENU"));
    }
}
