package daldero;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** PreFindHASH is made for genome-sized sequences, so one such sequence is built and indexed once. */
public class PreFindHashTest {

    static String dna;
    static Lev lev;

    @BeforeClass
    public static void indexGenome() {
        // These static fields are shared by every test, so tests only read the index and never
        // rebuild it.
        dna = LevTest.random(13, 4000000);
        lev = new Lev();
        lev.HASH_dna(dna);
    }

    @Test
    public void findsProbeAtBaseZeroOnEitherStrand() {
        String probe = dna.substring(0, 2000);

        // The start is cut at 0, while the end runs 1500 past the probe. The reverse strand
        // returns a shorter span.
        assertEquals(dna.substring(0, 3500), lev.PreFindHASH(dna, probe, 30));
        assertEquals(lev.CompPal(dna.substring(0, 2150)), lev.PreFindHASH(dna, lev.CompPal(probe), 30));
    }

    @Test
    public void findsProbesNearTheEnd() {
        int start = dna.length() - 20000;

        // 1500 bases before the probe, and 1500 after its end for both lengths: 300 + 1500 = 1800
        // and 2000 + 1500 = 3500.
        assertEquals(dna.substring(start - 1500, start + 1800), lev.PreFindHASH(dna, dna.substring(start, start + 300), 30));
        assertEquals(dna.substring(start - 1500, start + 3500), lev.PreFindHASH(dna, dna.substring(start, start + 2000), 30));
    }

    @Test
    public void skipsNineMersTheSequenceLacks() {
        // 20,000 bases hold few of the 262,144 9-mers, so most of the reverse strand's are missing.
        String small = LevTest.random(14, 20000);
        Lev indexed = new Lev();
        indexed.HASH_dna(small);

        // Even with missing 9-mers, the region is 1500 bases on each side of 10000 to 10300.
        assertEquals(small.substring(8500, 11800), indexed.PreFindHASH(small, small.substring(10000, 10300), 30));
    }
}
