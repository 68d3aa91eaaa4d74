import daldero.Lev;

/**
 * Finds an amplicon by in-silico PCR, then aligns a probe. Given a sequence and a probe as
 * arguments, it aligns those instead.
 */
public class Example {

    public static void main(String[] args) {
        String dna = "AGACTTTCAAAGATATGCTGGGTAGAGGTCGAGGTTATTATTTGTTACCAATTCTCATTG"
                + "TGTTTCGGAACTTGCGTTTTAGGTATGTCTTAGTGACTCTAAATACCAAGGCAGTCCTCG"
                + "ATCCGTTCCTAATAAGGAATGGTGATTCCCTGTCATACCAATCTACCCCCTGTTATGCGC"
                + "GTTTGTCGTTAGACCAATGTCAGCGCAGCGGCAGATCAAGCAGGAGGCGGAATGTAAACA";

        Lev lev = new Lev();
        lev.ish_dna = dna;
        // Both fields are set before PCR, in the same order the tests use.
        lev.ish_dna_comp = lev.Comp(dna);
        // The reverse primer is given as it stands on ish_dna.
        String amplicon = lev.PCR("TTTGTTACCAATTCTCATTG", "GTTTGTCGTTAGACCAATGT", 500, 80, "Fast");
        System.out.println("amplicon: " + amplicon);
        System.out.println("amplicon_sovp: " + lev.amplicon_sovp);

        String seq = dna;
        String probe = "AAATACCAAGGCAGTACTCGATCCGTTCCT";
        // Only exactly two arguments replace the built-in sequence and probe. Any other count
        // keeps the defaults.
        if (args.length == 2) {
            seq = args[0];
            probe = args[1];
        }
        // This call fills dna_out, palki, zond_out and percent, which are printed below.
        lev.Lev(seq, probe);
        System.out.println(lev.dna_out);
        System.out.println(lev.palki);
        System.out.println(lev.zond_out);
        System.out.println("percent: " + lev.percent);
    }
}
