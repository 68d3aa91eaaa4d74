/*
 * Tests the alignment and search methods of Lev with JUnit 4. Each test builds ACGT sequences from
 * fixed seeds, cuts probes or primers out of them and flips bases at known places, so the expected
 * matches and percents follow from simple counts. Lev keeps its results in public fields (dna_out,
 * palki, zond_out, percent, redac and others), so tests call a method and then read those fields.
 * PCR tests set ish_dna and its complement ish_dna_comp first, and hash tests build the index with
 * HASH_dna_2 or HASH3big before querying.
 */
package daldero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LevTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; only the CP1251 reading
     * test uses it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A seeded Random yields the same sequence on every run, so the expected positions stay fixed;
     * regionNarrowing and preFindOnBothStrands both use seed 10 and so share one sequence.
     */
    static String random(long seed, int length) {
        Random r = new Random(seed);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("ACGT".charAt(r.nextInt(4)));
        }
        return sb.toString();
    }

    /** Changes every k-th base, so the copy matches (k-1)/k of the original. */
    static String changeEvery(String s, int k) {
        char[] c = s.toCharArray();
        // Starting at k-1 changes indices k-1, 2k-1 and so on; for k = 10 on 100 bases that is 9,
        // 19, …, 99, which is 10 changes and 90 matches.
        for (int i = k - 1; i < c.length; i += k) {
            // A becomes C and every other base becomes A, so a changed base always differs from
            // the one it replaces.
            c[i] = c[i] == 'A' ? 'C' : 'A';
        }
        return new String(c);
    }

    /**
     * Uses the same flip rule at the given indices; an index outside s throws
     * ArrayIndexOutOfBoundsException.
     */
    static String changeAt(String s, int... at) {
        char[] c = s.toCharArray();
        for (int i : at) {
            c[i] = c[i] == 'A' ? 'C' : 'A';
        }
        return new String(c);
    }

    // 1. In-silico PCR

    @Test
    public void pcrFindsAmpliconWithModeReadAtRunTime() {
        String dna = random(1, 3000);
        Lev lev = new Lev();
        lev.ish_dna = dna;
        lev.ish_dna_comp = lev.Comp(dna);
        // new String gives an object equal to "Fast" but not the same object as the literal, like
        // a value read at run time.
        String mode = new String("Fast"); // as read from a file or an argument

        // The primers sit at 1000..1020 and 1300..1320, so the expected amplicon runs from the
        // forward start to the reverse end, 320 bases.
        String amplicon = lev.PCR(dna.substring(1000, 1020), dna.substring(1300, 1320), 500, 80, mode);

        assertEquals(dna.substring(1000, 1320), amplicon);
        assertEquals(amplicon, lev.amplicon);
        assertEquals(100, lev.amplicon_sovp);
        assertEquals(100, lev.primers[0]);
        assertEquals(amplicon, lev.amplicons[1]);
    }

    @Test
    public void pcrNeedsBothPrimersAtPercentAndAccuracySkipsReverseAnchors() {
        String dna = random(1, 3000);
        Lev lev = new Lev();
        lev.ish_dna = dna;
        lev.ish_dna_comp = lev.Comp(dna);
        String f = dna.substring(1000, 1020);
        String r = dna.substring(1300, 1320);

        // 16 of 20 bases of the reverse primer match: 80 is under 85.
        assertEquals("", lev.PCR(f, changeEvery(r, 5), 500, 85, "Fast"));
        assertEquals(-1, lev.amplicon_sovp);

        // Lowering the threshold to 80 lets the same 16-of-20 reverse primer through, and
        // amplicon_sovp reports that 80.
        assertEquals(dna.substring(1000, 1320), lev.PCR(f, changeEvery(r, 5), 500, 80, "Accuracy"));
        assertEquals(80, lev.amplicon_sovp);
        assertEquals(-1, lev.primers[1]);
        assertEquals(-1, lev.primers[3]);
    }

    // 2. Probe alignment

    @Test
    public void levAlignsProbe() {
        String dna = random(2, 600);
        // 100 bases with every 10th flipped leave 90 matches, hence sovp and percent of 90.
        String probe = changeEvery(dna.substring(200, 300), 10);
        Lev lev = new Lev();

        // The probe is passed in lower case, yet zond_out is expected in upper case.
        lev.Lev(dna, probe.toLowerCase());

        assertEquals(dna.substring(200, 300), lev.dna_out);
        assertEquals(probe, lev.zond_out);
        assertEquals(lev.Palki(dna.substring(200, 300), probe), lev.palki);
        assertEquals(90, lev.sovp, 0);
        assertEquals(90, lev.percent, 0.001);
    }

    @Test
    public void levCreditsGapRunsWithAffinCost() {
        String dna = random(2, 600);
        // Skipping dna 250..253 gives a 100-base probe with a 3-base gap, so the alignment spans
        // 103 dna bases with 100 matches: 100·100/103 ≈ 97.09 percent.
        String probe = dna.substring(200, 250) + dna.substring(253, 303);
        Lev lev = new Lev();

        lev.Lev(dna, probe, 10, 0, 10, 4, 0);
        assertEquals(dna.substring(200, 303), lev.dna_out);
        assertEquals(probe, lev.zond_out.replace("-", ""));
        assertEquals(100, lev.sovp, 0);
        assertEquals(100 * 100 / 103f, lev.percent, 0.001);

        // Of the 3 gap columns, the 2 that follow another add 1.0 each.
        lev.Lev(dna, probe, 10, 0, 10, 4, 1.0);
        // The 2 gap columns that follow another gap each add 1.0 to 100, giving 102.
        assertEquals(102, lev.sovp, 0);
    }

    @Test
    public void levAlignsLongProbeInPiecesAndSkipsPiecesNotFound() {
        String dna = random(3, 12000);
        // 4000 long: the first 2000-long piece is in dna, the second is not.
        String probe = changeEvery(dna.substring(3000, 5000), 50) + random(4, 2000);
        Lev lev = new Lev();

        // 2000 bases with every 50th flipped leave 1960 matches, 98 percent; the unfound piece is
        // missing from dna_out and zond_out.
        lev.Lev(dna, probe);

        assertEquals(dna.substring(3000, 5000), lev.dna_out);
        assertEquals(probe.substring(0, 2000), lev.zond_out);
        assertEquals(98, lev.percent, 0.001);
    }

    // 3. Alignment of two sequences

    @Test
    public void swaAlignsTwoSequences() {
        String s1 = random(5, 300);
        // Flipping 30 of 300 bases gives 90 percent.
        String s2 = changeEvery(s1, 10);
        Lev lev = new Lev();

        lev.SWA(s1, s2, 10, 0, 10, 4, 0.5);

        assertEquals(s1, lev.dna_out);
        assertEquals(s2, lev.zond_out);
        assertEquals(90, lev.percent, 0.001);
    }

    @Test
    public void swaGoesInPiecesBeyond4100AndShortCircuitsIdenticalInput() {
        String s1 = random(6, 5000);
        String s2 = changeEvery(s1, 30); // 166 changed, none at the last base of a piece
        Lev lev = new Lev();

        lev.SWA(s1, s2, 10, 0, 10, 4, 0.5);
        assertEquals(s1, lev.dna_out);
        assertEquals(s2, lev.zond_out);
        // 5000 − 166 = 4834 matches over 5000 bases, about 96.68 percent.
        assertEquals(100 * 4834 / 5000f, lev.percent, 0.001);

        // The shortcut skips mDNA2, so lowercase stays as given.
        lev.SWA("acgtac", "acgtac", 10, 0, 10, 4, 0.5);
        assertEquals("acgtac", lev.dna_out);
        assertEquals("||||||", lev.palki);
        assertEquals(100, lev.percent, 0);
    }

    // 4. Edit-distance alignment

    @Test
    public void levenMatchesIupacCodesWhereLevensteinSimpleDoesNot() {
        Lev lev = new Lev();

        // The three leading and three trailing T's of dna become deletions, and N in the probe
        // counts as a match against G.
        lev.Leven("TTTACGTACGTTTT", "ACNTACGT");
        assertEquals("DDDMMMMMMMMDDD", lev.redac);
        assertEquals("ACGTACGT", lev.dna_out);
        assertEquals("||||||||", lev.palki);
        assertEquals("ACNTACGT", lev.zond_out);
        assertEquals(100, lev.percent, 0.001);

        // LevensteinSimple scores the same N-against-G column as a replacement R, leaving 7 of 8
        // matches, 87.5 percent.
        lev.LevensteinSimple("TTTACGTACGTTTT", "ACNTACGT");
        assertEquals("DDDMMRMMMMMDDD", lev.redac);
        assertEquals("|| |||||", lev.palki);
        assertEquals(87.5, lev.percent, 0.001);
    }

    @Test
    public void levBigTracesBackToTheStart() {
        Lev lev = new Lev();

        // The three leading G's are deletions, so the distance is 3 and the aligned rows hold only
        // ACGT.
        lev.LevBig("GGGACGT", "ACGT");
        assertEquals("DDDMMMM", lev.redac);
        assertEquals(3, lev.distance, 0);
        assertEquals("ACGT", lev.dna_out);
        assertEquals("||||", lev.palki);
        assertEquals("ACGT", lev.zond_out);

        // The probe's extra TT show as insertions I, and dna_out is padded with '-' in their
        // place.
        lev.LevBig("ACGT", "TTACGT");
        assertEquals("IIMMMM", lev.redac);
        assertEquals("--ACGT", lev.dna_out);
        assertEquals("  ||||", lev.palki);
        assertEquals("TTACGT", lev.zond_out);

        // One deleted A and one inserted G give distance 2, and each shows as '-' on the opposite
        // row.
        lev.LevBig("ACGTACGTTTGACCA", "ACGTCGTTTGAGCCA");
        assertEquals(2, lev.distance, 0);
        assertEquals("ACGTACGTTTGA-CCA", lev.dna_out);
        assertEquals("|||| ||||||| |||", lev.palki);
        assertEquals("ACGT-CGTTTGAGCCA", lev.zond_out);
    }

    // 5. Energy-weighted probe alignment

    @Test
    public void swaCutZondDeltaGAlignsProbe() {
        String dna = random(7, 300);
        // 60 bases with every 20th flipped (indices 19, 39, 59) leave 57 matches, 95 percent.
        String probe = changeEvery(dna.substring(100, 160), 20);
        Lev lev = new Lev();

        lev.SWA_cut_zond_deltaG(dna, probe, 10, 0, 10, 4, 0.5);

        assertEquals(dna.substring(100, 160), lev.dna_out);
        assertEquals(probe, lev.zond_out);
        assertEquals(95, lev.percent, 0.001);

        // On the last row the padding star is compatible with N.
        String withN = probe.substring(0, 30) + "N" + probe.substring(31);
        // Index 30 is not one of the flipped bases, so N there still matches and the percent stays
        // 95.
        lev.SWA_cut_zond_deltaG(dna, withN, 10, 0, 10, 4, 0.5);
        assertEquals(dna.substring(100, 160), lev.dna_out);
        assertEquals(withN, lev.zond_out);
        assertEquals(95, lev.percent, 0.001);
    }

    // 6. Alignment as text

    @Test
    public void formatAlignModes() {
        String dna = random(8, 400);
        Lev lev = new Lev();
        lev.Lev(dna, dna.substring(100, 350));
        // "100/10" is expected to give rows of 100 bases split into groups of 10, each group
        // followed by a space, after one leading space.
        String[] rows = lev.FormatAlign("100/10").split("\r\n");

        assertEquals(12, rows.length); // a leading empty line, then 3 blocks of 3 rows and a blank
        String first = " ";
        for (int i = 100; i < 200; i += 10) {
            first += dna.substring(i, i + 10) + " ";
        }
        assertEquals(first, rows[1]);
        // With "100", row 9 is the dna row of the third block; only bases 300..350 remain, padded
        // with 50 spaces to the full width.
        assertEquals(" " + dna.substring(300, 350) + " ".repeat(50), lev.FormatAlign("100").split("\r\n")[9]);
        assertEquals("\r\n" + lev.dna_out + "\r\n" + lev.palki + "\r\n" + lev.zond_out + "\r\n\r\n", lev.FormatAlign("line"));
        assertEquals("\r\n", lev.FormatAlign("10"));
    }

    // 7. Sequence clean-up

    @Test
    public void cleanUp() {
        // These cases show that mDNA2 upper-cases and drops digits, spaces and dashes; mDnaSkobka
        // keeps square brackets and braces but drops '!'; mDna drops punctuation and whitespace;
        // mTNR removes CR, LF, tab and NUL but keeps a plain space.
        Lev lev = new Lev();
        assertEquals("ACGTXYNU", lev.mDNA2("ac-gt 12 xyz nU"));
        assertEquals("A[C]{G}T", lev.mDnaSkobka("a[c]{g}t!"));
        assertEquals("ACGTN", lev.mDna("ac.g,t-1 2\tn\r\n"));
        assertEquals("ab c", lev.mTNR("a\r\nb\t c\0"));
    }

    // 8. Strands

    @Test
    public void strands() {
        Lev lev = new Lev();
        // CompPal reverses and complements, mapping '[' to ']' and Y to R; Comp complements in
        // place without reversing; Palindrom only reverses.
        assertEquals("R]NACGTT", lev.CompPal("AACGTN[Y"));
        assertEquals("TTGCANR", lev.Comp("AACGTNY"));
        assertEquals("TTGCA", lev.Palindrom("ACGTT"));
    }

    // 9. IUPAC compatibility and counts

    @Test
    public void iupacCompatibilityAndCounts() {
        Lev lev = new Lev();
        // ONE returns 1 when the first base is covered by the code given second; R covers A.
        assertEquals(1, lev.ONE('A', 'R'));
        assertEquals(0, lev.ONE('R', 'A')); // the second character is the code
        assertEquals(0, lev.ONE('N', 'Z'));
        // Matrix is static, so the table filled here is shared by every Lev instance.
        lev.Matrix_Create();
        assertEquals(1, Lev.Matrix['C']['N']);
        // A against W is a match, while T against C leaves a gap in the bar row.
        assertEquals("||| |", lev.Palki("ACGTA", "ANGCW"));
        assertEquals(3, lev.Compar("ACGT", "ACCT"));
        assertEquals(3, lev.ComparChar("ACGT".toCharArray(), "ANCT".toCharArray()));
        // Both compare the same arrays, but ComparChar counts N against G as a match (3) while
        // ComparChar_old does not (2).
        assertEquals(2, lev.ComparChar_old("ACGT".toCharArray(), "ANCT".toCharArray()));
        assertEquals(3, lev.CountOne("ACGTACGT", "ATTTACGA"));
        assertEquals(1, lev.CountTwo("ACGTACGT", "ATTTACGA"));
    }

    // 10. Position search

    @Test
    public void positionSearch() {
        String dna = random(9, 12000);
        String q = dna.substring(5000, 5025);
        char other = q.charAt(0) == 'A' ? 'C' : 'A';
        Lev lev = new Lev();

        // FindFast tolerates the one changed first base but returns -1 once every 5th base is
        // changed.
        assertEquals(5000, lev.FindFast(dna, other + q.substring(1)));
        assertEquals(5000, lev.FindCompar(dna, changeEvery(q, 5).toCharArray()));
        assertEquals(5000, lev.FindCompar_old(dna, changeEvery(q, 5)));
        assertEquals(5000, lev.FindMAX(dna, changeEvery(dna.substring(5000, 5100), 20)));
        assertEquals(-1, lev.FindFast(dna, changeEvery(q, 5)));

        // A 2000-long probe on 500,000 bases votes for more than 10,000 offsets.
        String big = random(20, 500000);
        assertEquals(250000, lev.FindMAX(big, changeEvery(big.substring(250000, 252000), 50)));
    }

    @Test
    public void findComparNeedsTenMatchingPositions() {
        Lev lev = new Lev();
        // 11 of 12 positions match, so offset 0 is found; in the next case only 8 of 10 match and
        // the result is -1.
        assertEquals(0, lev.FindCompar("ACGTACGTACGT", "ACGTACGTACTT".toCharArray()));
        assertEquals(-1, lev.FindCompar("ACGTACGTAC", "ACGTACGTTT".toCharArray()));
    }

    // 11. Region search

    @Test
    public void preFindOnBothStrands() {
        String dna = random(10, 12000);
        String probe = changeEvery(dna.substring(6000, 6400), 30);
        Lev lev = new Lev();

        // The probe lies at 6000..6400, and the region returned reaches 1500 bases before its
        // start and 1500 past its end; the reverse-complement probe gets the reverse complement of
        // that region.
        assertEquals(dna.substring(4500, 7900), lev.PreFind(dna, probe, 30));
        assertEquals(lev.CompPal(dna.substring(4500, 7900)), lev.PreFind(dna, lev.CompPal(probe), 30));
        assertEquals("", lev.PreFind(dna, random(11, 400), 30));

        // Only the slices at 0 and 8 are intact: 2 votes, over the minimum of 1.1.
        String twoSlices = dna.substring(6000, 6018) + changeEvery(dna.substring(6018, 6100), 8);
        // The region still ends 1500 bases past 6100, the end of twoSlices.
        assertEquals(dna.substring(4500, 7600), lev.PreFind(dna, twoSlices, 30));
        assertEquals(lev.CompPal(dna.substring(4500, 7600)), lev.PreFind(dna, lev.CompPal(twoSlices), 30));
    }

    @Test
    public void regionNarrowing() {
        String dna = random(10, 12000);
        String probe = changeEvery(dna.substring(6000, 6400), 30);
        String region = dna.substring(4500, 7900);
        String noEnd = probe.substring(0, 200) + random(11, 200);
        Lev lev = new Lev();

        // BeginEnd returns the probe span plus 5 trailing bases, while BeginEndStrong returns
        // exactly 6000..6400.
        assertEquals(dna.substring(6000, 6405), lev.BeginEnd(region, probe));
        assertEquals(dna.substring(6000, 6400), lev.BeginEndStrong(region, probe));
        // noEnd's last 200 bases are random, so BeginEndStrong finds no end and returns "".
        assertEquals("", lev.BeginEndStrong(region, noEnd));
        // ObrezkaCompar keeps 50 bases on each side of the probe span, and BeginEndCompar keeps
        // 20.
        assertEquals(dna.substring(5950, 6450), lev.ObrezkaCompar(dna, probe, 50));
        assertEquals(dna.substring(5980, 6420), lev.BeginEndCompar(region, probe, 20, true));
        assertEquals("", lev.BeginEndCompar(region, noEnd, 20, true));
        // With its last argument false, BeginEndCompar still returns the padded span when the
        // probe's end is not found.
        assertEquals(dna.substring(5980, 6420), lev.BeginEndCompar(region, noEnd, 20, false));

        // Changes 8 apart leave 4 slices of an end window intact, over the vote minimum of 3.
        String fourAtStart = changeAt(dna.substring(6000, 6400), 11, 19, 27);
        String fourAtEnd = changeAt(dna.substring(6000, 6400), 372, 380, 388);
        assertEquals(dna.substring(6000, 6405), lev.BeginEnd(region, fourAtStart));
        assertEquals(dna.substring(6000, 6400), lev.BeginEndStrong(region, fourAtStart));
        assertEquals(dna.substring(6000, 6400), lev.BeginEndStrong(region, fourAtEnd));
    }

    // 12. Indexed region search (PreFindHASH has its own class)

    @Test
    public void hashKeysAndPositionZero() {
        Lev lev = new Lev();
        assertEquals(1, lev.HASH_Calc("AAAAAAAAT"));
        // 196608 equals 3 × 4^8.
        assertEquals(196608, lev.HASH_Calc("CAAAAAAAA"));

        // The 9-mer ACGTACGTA occurs at 0 and 4 in this 14-base text, and HASH3b lists both,
        // position 0 included.
        lev.HASH3big("ACGTACGTACGTAC");
        assertEquals(Arrays.asList(0, 4), lev.HASH3b.get(lev.HASH_Calc("ACGTACGTA")));
    }

    @Test
    public void preFindHash2FindsProbeThatEndsAtTheLastBase() {
        String dna = random(12, 20000);
        // The probe is the last 2000 bases with every 40th flipped, so it ends at the final base.
        String probe = changeEvery(dna.substring(18000), 40);
        Lev lev = new Lev();
        lev.HASH_dna_2(dna);

        // The region returned starts 100 bases before the probe and runs to the end of dna.
        assertEquals(dna.substring(17900), lev.PreFindHASH_2(dna, probe, 30, 100));
        assertEquals(lev.CompPal(dna.substring(17900)), lev.PreFindHASH_2(dna, lev.CompPal(probe), 30, 100));
    }

    // 13. Header parsing

    @Test
    public void fnameSplit() {
        Lev lev = new Lev();
        // Fields split on '|' give strain from the second, anumber from the fourth and gene from
        // the fifth, and the trailing CR LF is dropped.
        lev.FName_split(">x|strain 1|y|AB123|gene7\r\n");
        assertEquals("strain 1", lev.strain);
        assertEquals("AB123", lev.anumber);
        assertEquals("gene7", lev.gene);

        // With no '|', all three fields get the whole text with the tab removed.
        lev.FName_split("plain\tname");
        assertEquals("plainname", lev.strain);
        assertEquals("plainname", lev.anumber);
        assertEquals("plainname", lev.gene);
    }

    // 14. Reading a text file

    @Test
    public void loadLinesReadsCp1251() throws Exception {
        File file = folder.newFile("lines.txt");
        Files.write(file.toPath(), "строка\r\nline2\n".getBytes("CP1251"));

        // Lines are decoded as CP1251 and split on LF only, so the first keeps its CR and the
        // final LF adds no empty line.
        assertArrayEquals(new String[] {"строка\r", "line2"}, new Lev().LoadLines(file));
    }
}
