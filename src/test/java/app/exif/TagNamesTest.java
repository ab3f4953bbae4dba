package app.exif;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TagNamesTest {
    @Test
    void knownTagsHaveTheirTableEntryAndUnknownOnesFallBackToHex() {
        // the names themselves are hidden constants; what is listed is still told apart from what is not
        assertTrue(TagNames.primaryTagMap.containsKey(254));
        assertFalse(TagNames.getPrimaryTagName(254).endsWith("fe"));
        assertTrue(TagNames.getPrimaryTagName(0x7777).endsWith("7777"));
        assertTrue(TagNames.getSecondaryTagName(0x7776).endsWith("7776"));
        assertNotNull(TagNames.getFormatName(1));
    }
}
