/*
 * Aligns a probe string (zond or S2) against a DNA string and leaves the outcome in public fields:
 * dna_out and zond_out are the aligned rows, palki marks matching columns with '|', sovp is the
 * score, and percent and str_percent give its share of the row length. Lev and SWA clean both
 * strings with mDNA2, then either align them in one pass or cut the probe into 2000-character
 * frames, locate each frame in the DNA with PreFind and BeginEnd, align it with SWA_cut_zond or
 * SWA_direct and join the pieces. Leven, ComparChar, Palki and the SWA_ methods compare characters
 * through the static Matrix built from ONE, so an ambiguity letter in the second string matches
 * the bases it covers. PCR searches ish_dna and ish_dna_comp, which must be set first, for a
 * primer pair and returns the best amplicon. PreFindHASH and PreFindHASH_2 read HASH and HASH2, so
 * HASH_dna or HASH_dna_2 must run first on the same DNA.
 */
package daldero;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Lev {

    public String DNA_big;
    public String redac;
    /**
     * Bottom-right cell of the edit table from those three methods; with the 0.5 gap-run discount
     * in Leven it can be fractional.
     */
    public double distance;
    /**
     * dna_out and zond_out are the aligned rows with '-' for gaps, and palki marks each column '|'
     * or ' '; the SWA_ methods and Leven leave the three the same length, which FormatAlign relies
     * on when it slices them in step.
     */
    public String dna_out = "";
    public String zond_out = "";
    public String palki = "";
    /**
     * Score of the last alignment: 1 per '|' column plus partial credit for columns that continue
     * a run of gaps or mismatches (0.5 in Leven and LevBig, affin_cost in the SWA_ methods).
     */
    public float sovp = 0;
    /**
     * 100 * sovp over the length of zond_out or dna_out, depending on the method; framed runs in
     * Lev and SWA divide by the joined dna_out.
     */
    public float percent;
    /**
     * Scratch window shared by FindMAX, PreFind, PreFindHASH, BeginEnd and BeginEndStrong; each of
     * them overwrites it, so after a call it holds only the last window tried.
     */
    String strf;
    String str_percent;
    public int temp;
    /**
     * One bucket per HASH_Calc code; HASH_dna stores the start positions of each 9-mer there as a
     * '#'-separated string, read back by PreFindHASH. HASH3big also reassigns it to a new empty
     * array, dropping buckets HASH_dna made.
     */
    public String[] HASH;
    /**
     * HASH2[i] is the HASH_Calc code of the nine characters starting at i, written by HASH_dna_2
     * and read by PreFindHASH_2.
     */
    public int[] HASH2;
    public Map<Integer, Integer> HASH2m = new HashMap<Integer, Integer>();
    /**
     * Code to list of start positions, filled by HASH3big through addValuePair in ascending order;
     * it is not cleared between calls, so indexing two strings merges their positions.
     */
    public Map<Integer, List<Integer>> HASH3b = new HashMap<>();
    /**
     * Input strands for PCR, to be set before calling it; windows on ish_dna_comp are clipped to
     * ish_dna.length(), so both must have the same length for the substring calls to stay in
     * range.
     */
    public String ish_dna;
    public String ish_dna_comp;
    /**
     * Per-search results of PCR, slots 0 and 1 on ish_dna and 2 and 3 on ish_dna_comp: primers
     * holds the lower of the two primer match percentages or -1, amplicons the fragment found or
     * ''.
     */
    public int[] primers = new int[4];
    public String[] amplicons = new String[4];
    /**
     * Slot chosen by PCR, with its score in amplicon_sovp.
     */
    public String amplicon;
    public int amplicon_sovp;

    /**
     * Static 256x256 table of 0 and 1 from ONE, indexed [character of the first string][character
     * of the second] and shared by every instance; Matrix_Create fills only codes 40 to 124, so a
     * pair involving any other character, such as a space, reads 0.
     */
    static int[][] Matrix;

    /**
     * Filled by FName_split.
     */
    public String strain, anumber, gene;

    /**
     * Has a void return type, so Java treats it as an ordinary method rather than a constructor
     * and new Lev() does not run it; Matrix is instead built on demand by the methods that test it
     * for null.
     */
    public void Lev() {

        Matrix_Create();

    }

    /**
     * Runs up to four primer-pair searches and returns the best amplicon, or '' if none reaches
     * percent. Slots 0 and 2 find Fpr1 in ish_dna or ish_dna_comp and then Rpr1 downstream within
     * amp_max + 300 characters; slots 1 and 3 find Rpr1 and then Fpr1 upstream, and are used only
     * when AmpMode is not "Accuracy". "Fast" locates the anchor with FindFast, "Accuracy" with
     * FindCompar; any other AmpMode leaves the anchor at -1 and yields ''. The percent parameter
     * shadows the field, so the field is left unchanged.
     */
    public String PCR(String Fpr1, String Rpr1, int amp_max, double percent, String AmpMode) {

        // The searches run on a separate instance whose fields are not read afterwards; Matrix is
        // static, so it uses the same table.
        Lev academik = new Lev();

        //Обнуление параметров PCR
        int tmp_pos = -1;
        int tmp_pos_comp = 1;
        int tmp_amplen;
        int tmp_begin;
        int tmp_end;
        int Fprlen = Fpr1.length();
        int Rprlen = Rpr1.length();

        char[] Fpr = Fpr1.toCharArray();
        char[] Rpr = Rpr1.toCharArray();

        // Adds a margin of 300: with amp_max 500 the partner primer is sought within the 800
        // characters from the anchor, or fewer where ldna cuts it off.
        amp_max = amp_max + 300;
        int ldna = ish_dna.length();

        //Поиск F+сохранение
        if (AmpMode.equals("Fast")) {
            tmp_pos = academik.FindFast(ish_dna, Fpr1);
        }
        if (AmpMode.equals("Accuracy")) {
            tmp_pos = academik.FindCompar(ish_dna, Fpr);
        }

        primers[0] = -1;
        amplicons[0] = "";

        if (tmp_pos > -1) {

            // The window starts at the F hit, so tmp_pos_comp returned below is an offset inside
            // fr_dna, not inside ish_dna.
            tmp_amplen = ((tmp_pos + amp_max) <= ldna ? tmp_pos + amp_max : ldna);
            String fr_dna = new String(ish_dna.substring(tmp_pos, tmp_amplen));

            tmp_pos_comp = academik.FindCompar(fr_dna, Rpr);

            if (tmp_pos_comp > -1) {

                // Both primer sites are re-read so each can be scored on its own; ComparChar takes
                // the DNA first and the primer second, so ambiguity letters in a primer match the
                // bases they cover but not the reverse.
                char[] tmp = ish_dna.substring(tmp_pos, tmp_pos + Fprlen).toCharArray();
                char[] tmp2 = fr_dna.substring(tmp_pos_comp, tmp_pos_comp + Rprlen).toCharArray();

                // Truncated integer percent: 18 of 20 positions give 90, and 19 of 21 also give 90
                // since 90.47 is cut down.
                int sovp1 = (int) (((double) academik.ComparChar(tmp, Fpr) / Fprlen) * 100);
                int sovp2 = (int) (((double) academik.ComparChar(tmp2, Rpr) / Rprlen) * 100);

                // Both primers must reach percent; the non-short-circuit & evaluates both sides
                // but gives the same result as && here.
                if (sovp1 >= percent & sovp2 >= percent) {
                    primers[0] = Math.min(sovp1, sovp2);
                    // The amplicon runs from the start of the F site to the end of the R site.
                    amplicons[0] = fr_dna.substring(0, tmp_pos_comp + Rprlen);
                }
            }
        }

        if (AmpMode.equals("Fast")) {
            tmp_pos = academik.FindFast(ish_dna, Rpr1);
        }
        if (AmpMode.equals("Accuracy")) {
            tmp_pos = academik.FindCompar(ish_dna, Rpr);
        }

        primers[1] = -1;
        amplicons[1] = "";

        // In "Accuracy" mode the R anchor is still searched above, but this block is skipped, so
        // primers[1] stays -1.
        if (!AmpMode.equals("Accuracy")) {
            if (tmp_pos > -1) {

                // The window reaches back amp_max characters from the R hit, floored at 0, and
                // ends at the end of the R site, clipped to ldna; e.g. R at 1000 with amp_max 800
                // after the margin and Rprlen 20 gives ish_dna[200, 1020).
                tmp_begin = ((tmp_pos - amp_max) >= 0 ? tmp_pos - amp_max : 0);
                tmp_end = tmp_pos + Rprlen;
                if (tmp_end > ldna) {
                    tmp_end = ldna;
                }
                String fr_dna = new String(ish_dna.substring(tmp_begin, tmp_end));
                // F is searched inside that window, so the amplicon below runs from the F hit to
                // the window's end, which is the end of the R site.
                tmp_pos_comp = academik.FindCompar(fr_dna, Fpr);

                if (tmp_pos_comp > -1) {

                    char[] tmp = fr_dna.substring(tmp_pos_comp, tmp_pos_comp + Fprlen).toCharArray();
                    char[] tmp2 = ish_dna.substring(tmp_pos, tmp_pos + Rprlen).toCharArray();

                    int sovp1 = (int) (((double) academik.ComparChar(tmp, Fpr) / Fprlen) * 100);
                    int sovp2 = (int) (((double) academik.ComparChar(tmp2, Rpr) / Rprlen) * 100);

                    if (sovp1 >= percent & sovp2 >= percent) {
                        primers[1] = Math.min(sovp1, sovp2);
                        amplicons[1] = fr_dna.substring(tmp_pos_comp, fr_dna.length());
                    }
                }
            }
        }

        if (AmpMode.equals("Fast")) {
            // Same as slot 0, run on ish_dna_comp.
            tmp_pos = academik.FindFast(ish_dna_comp, Fpr1);
        }
        if (AmpMode.equals("Accuracy")) {
            tmp_pos = academik.FindCompar(ish_dna_comp, Fpr);
        }

        primers[2] = -1;
        amplicons[2] = "";

        if (tmp_pos > -1) {

            tmp_amplen = ((tmp_pos + amp_max) <= ldna ? tmp_pos + amp_max : ldna);
            String fr_dna = new String(ish_dna_comp.substring(tmp_pos, tmp_amplen));
            tmp_pos_comp = academik.FindCompar(fr_dna, Rpr);

            if (tmp_pos_comp > -1) {

                char[] tmp = ish_dna_comp.substring(tmp_pos, tmp_pos + Fprlen).toCharArray();
                char[] tmp2 = fr_dna.substring(tmp_pos_comp, tmp_pos_comp + Rprlen).toCharArray();

                int sovp1 = (int) (((double) academik.ComparChar(tmp, Fpr) / Fprlen) * 100);
                int sovp2 = (int) (((double) academik.ComparChar(tmp2, Rpr) / Rprlen) * 100);

                if (sovp1 >= percent & sovp2 >= percent) {
                    primers[2] = Math.min(sovp1, sovp2);
                    amplicons[2] = fr_dna.substring(0, tmp_pos_comp + Rprlen);
                }
            }
        }

        if (AmpMode.equals("Fast")) {
            // Same as slot 1, run on ish_dna_comp.
            tmp_pos = academik.FindFast(ish_dna_comp, Rpr1);
        }
        if (AmpMode.equals("Accuracy")) {
            tmp_pos = academik.FindCompar(ish_dna_comp, Rpr);
        }

        primers[3] = -1;
        amplicons[3] = "";

        if (!AmpMode.equals("Accuracy")) {
            if (tmp_pos > -1) {

                tmp_begin = ((tmp_pos - amp_max) >= 0 ? tmp_pos - amp_max : 0);
                tmp_end = tmp_pos + Rprlen;
                if (tmp_end > ldna) {
                    tmp_end = ldna;
                }
                String fr_dna = new String(ish_dna_comp.substring(tmp_begin, tmp_end));
                tmp_pos_comp = academik.FindCompar(fr_dna, Fpr);

                if (tmp_pos_comp > -1) {

                    char[] tmp = fr_dna.substring(tmp_pos_comp, tmp_pos_comp + Fprlen).toCharArray();
                    char[] tmp2 = ish_dna_comp.substring(tmp_pos, tmp_pos + Rprlen).toCharArray();

                    int sovp1 = (int) (((double) academik.ComparChar(tmp, Fpr) / Fprlen) * 100);
                    int sovp2 = (int) (((double) academik.ComparChar(tmp2, Rpr) / Rprlen) * 100);

                    if (sovp1 >= percent & sovp2 >= percent) {
                        primers[3] = Math.min(sovp1, sovp2);
                        amplicons[3] = fr_dna.substring(tmp_pos_comp, fr_dna.length());
                    }
                }
            }
        }
        // выбираем лучший из четырёх вариантов ампликона
        amplicon_sovp = -1;
        amplicon = "";

        // Strict > keeps the lowest slot on ties, so slot 0 wins over an equal score in slots 1 to
        // 3.
        for (int w = 0; w < 4; w++) {
            if (primers[w] > amplicon_sovp) {
                amplicon_sovp = primers[w];
                amplicon = amplicons[w];

            }
        }
        // Slots hold either -1 or a score that reached percent, so for a non-negative percent this
        // clears amplicon exactly when every slot stayed -1.
        if (amplicon_sovp < percent) {
            amplicon = "";
        }
        return amplicon;
    }

    /**
     * Uses match 10, mismatch 0, gap opening 10, gap extension 4 and affin_cost 0.5.
     */
    public void Lev(String S1, String S2) {
        Lev(S1, S2, 10, 0, 10, 4, 0.5);
    }

    /**
     * Aligns probe S2 against S1 with SWA_cut_zond and leaves the result in the output fields. A
     * cleaned probe under 3100 characters is aligned in one pass; a longer one is cut into
     * 2000-character frames, each frame is located in S1 and aligned on its own, and the rows and
     * sovp values are joined. Frames whose located DNA is 5 characters or fewer are dropped, so
     * parts of the probe can be absent from the joined rows.
     */
    public void Lev(String S1, String S2, int match, int mismatch, int g_open, int g_ext, double affin_cost) {

        S1 = new String(mDNA2(S1));
        S2 = new String(mDNA2(S2));

        int ramka_max = 3100;
        int ramka_size = 2000;
        float sovp1 = 0;
        int s2l;

        if (S2.length() < ramka_max) {
            SWA_cut_zond(S1, S2, match, mismatch, g_open, g_ext, affin_cost);
        } else {
            // длинный зонд выравниваем по фрагментам длиной ramka_size
            int i;
            String fZond = "";
            String dna1 = "";
            String zond1 = "";
            String palki1 = "";
            s2l = S2.length();
            int iend = 0;
            String temp_dna = "";

            // With s2l 4500 the frames are [0, 2000), [2000, 4000) and [4000, 4500); only the last
            // can be shorter.
            for (i = 0; i < s2l; i += ramka_size) {

                iend = ((i + ramka_size) < s2l ? i + ramka_size : s2l);
                fZond = new String(S2.substring(i, iend));
                // PreFind gives a slice of S1 around the frame's best diagonal,
                // reverse-complemented if the frame matched the other strand, the frame itself if
                // it occurs exactly, or '' below its vote threshold; BeginEnd then trims the slice
                // to the frame's ends, and mDNA2 removes the spaces BeginEnd pads with.
                temp_dna = new String(PreFind(S1, fZond, 30));
                temp_dna = new String(mDNA2(BeginEnd(temp_dna, fZond)));

                if (temp_dna.length() > 5) {

                    SWA_cut_zond(temp_dna, fZond, match, mismatch, g_open, g_ext, affin_cost);
                    // Each SWA_cut_zond call overwrites the output fields, so they are appended
                    // here before the next frame replaces them.
                    dna1 = dna1.concat(dna_out);
                    zond1 = zond1.concat(zond_out);
                    palki1 = palki1.concat(palki);
                    sovp1 = sovp1 + sovp;
                }

            }
            dna_out = new String(dna1);
            zond_out = new String(zond1);
            palki = new String(palki1);
            sovp = sovp1;

            // Divides by the joined dna_out, while the one-pass path divides by zond_out; if every
            // frame was dropped the length is 0 and the float division gives NaN.
            percent = 100 * sovp / dna_out.length();
            if (percent > 99.999) {
                str_percent = "100";
            }
            // Two decimals above 99, one otherwise: 99.456 gives "99.46" and 87.04 gives "87.0";
            // String.format uses the default locale, so the decimal separator may be a comma.
            if (percent > 99) {
                str_percent = String.format("%.2f", percent);
            } else {
                str_percent = String.format("%.1f", percent);
            }
        }
    }

    /**
     * Like Lev but built on SWA_direct, which aligns both strings to their last characters and
     * then trims overhangs. Identical raw inputs return at once with percent 100, before any
     * cleaning; otherwise one pass is used when both cleaned strings are under 4100 characters,
     * and framing follows the same steps as in Lev when either is longer.
     */
    public void SWA(String S1, String S2, int match, int mismatch, int g_open, int g_ext, double affin_cost) {
        if (S1.equals(S2)) {
            dna_out = S1;
            zond_out = S2;
            palki = Palki(dna_out, zond_out);
            sovp = S1.length();
            percent = 100;
            return;
        }

        S1 = new String(mDNA2(S1));
        S2 = new String(mDNA2(S2));

        int ramka_max = 4100;
        int ramka_size = 2000;
        float sovp1 = 0;
        int s2l;

        if ((S1.length() < ramka_max) && (S2.length() < ramka_max)) {
            SWA_direct(S1, S2, match, mismatch, g_open, g_ext, affin_cost);
        } else {
            // длинные последовательности выравниваем по фрагментам длиной ramka_size
            int i;
            String fZond = "";
            String dna1 = "";
            String zond1 = "";
            String palki1 = "";
            s2l = S2.length();
            int iend = 0;
            String temp_dna = "";

            for (i = 0; i < s2l; i += ramka_size) {

                iend = ((i + ramka_size) < s2l ? i + ramka_size : s2l);
                fZond = new String(S2.substring(i, iend));
                temp_dna = new String(PreFind(S1, fZond, 30));
                temp_dna = new String(mDNA2(BeginEnd(temp_dna, fZond)));

                if (temp_dna.length() > 5) {

                    SWA_direct(temp_dna, fZond, match, mismatch, g_open, g_ext, affin_cost);

                    dna1 = dna1.concat(dna_out);
                    zond1 = zond1.concat(zond_out);
                    palki1 = palki1.concat(palki);
                    sovp1 = sovp1 + sovp;
                }

            }
            dna_out = new String(dna1);
            zond_out = new String(zond1);
            palki = new String(palki1);
            sovp = sovp1;

            percent = 100 * sovp / dna_out.length();
            if (percent > 99.999) {
                str_percent = "100";
            }
            if (percent > 99) {
                str_percent = String.format("%.2f", percent);
            } else {
                str_percent = String.format("%.1f", percent);
            }
        }

    }

    /**
     * Edit-distance alignment of S2 against S1 with unit costs, where a column counts as a match
     * when Matrix gives 1 and a gap step that continues a gap of the same kind costs 0.5. The
     * table is filled row by row, the path is traced back from the bottom-right cell into redac,
     * the deletion runs at both ends are cut off, and the rest of the path is replayed over the
     * two strings to build dna_out, zond_out, palki and sovp. Only S1 is trimmed of surrounding
     * whitespace.
     */
    public void Leven(String S1, String S2) {

        double[][] D1;              // Матрица расстояний (да-да, тупая)
        char[][] P;                 // Матрица указателей пути (char)

        if (Matrix == null) {
            Matrix_Create();
        }

        S1 = new String(S1.trim());

        double pDel = 1;              // Стоимость удаления
        double pZam = 1;              // Стоимость замены
        double pIns = 1;              // Стоимость вставки

        double dDel = pDel;               // Расстояние при удалении
        double dZam = pZam;              // Расстояние при замене
        double dIns = pIns;              // Расстояние при вставке

        int n, m;

        redac = "";
        distance = 0;
        dna_out = "";
        zond_out = "";
        palki = "";

        sovp = 0;

        // Три варианта действий
        finals:
        {
            m = S1.length();
            n = S2.length();

            D1 = new double[m + 1][n + 1];
            P = new char[m + 1][n + 1];

            for (int i = 0; i <= m; i++) {
                D1[i][0] = i;
                P[i][0] = 'D';
            }
            // Rows 2 to m of column 0 become -1, so a path can enter S1 several characters in at
            // almost no cost; the 'D' steps this leaves at the front of the path are removed after
            // traceback.
            for (int i = 2; i <= m; i++) {
                D1[i][0] = -1;
            }
            for (int i = 0; i <= n; i++) {
                D1[0][i] = i;
                P[0][i] = 'I';
            }

            for (int i = 1; i <= m; i++) {
                for (int j = 1; j <= n; j++) {
                    double cost;                     // Служебный вес действия
                    char action = 1;                          // Служебный обозначитель действия

                    dIns = D1[i][j - 1] + pIns;      // Вставка
                    dDel = D1[i - 1][j] + pDel;      // Удаление

                    // Matrix is indexed [S1 char][S2 char], so an ambiguity letter in S2 can match
                    // a base in S1 but not the other way round: S1 'A' against S2 'R' matches, S1
                    // 'R' against S2 'A' does not.
                    if (Matrix[S1.charAt(i - 1)][S2.charAt(j - 1)] == 1) {

                        cost = 0;
                        action = 'M';
                    } else {
                        cost = pZam;
                        action = 'R';
                    }

                    dZam = D1[i - 1][j - 1] + cost;  // Замена

                    // Продолжение вставок и удалений дешевле (короткие гэпы)
                    if (P[i][j - 1] == 'I') {
                        dIns -= 0.5;               // Если вставки продолжаются, то скидка
                    }
                    if (P[i - 1][j] == 'D') {
                        dDel -= 0.5;
                    }

                    // Выбираем минимум и его действие
                    if ((dDel <= dZam) && (dDel <= dIns)) {
                        D1[i][j] = dDel;
                        P[i][j] = 'D';
                    } else {
                        if ((dIns <= dDel) && (dIns <= dZam)) {
                            D1[i][j] = dIns;
                            P[i][j] = 'I';
                        } else {
                            D1[i][j] = dZam;
                            P[i][j] = action;
                        }
                    }
                }
            }

            // Процедура возврата
            StringBuilder route = new StringBuilder("");
            {
                int i = m;
                int j = n;
                char c;

                // Walks from (m, n) to (0, 0); row 0 holds 'I' and column 0 'D', so once the walk
                // reaches an edge it runs along that edge to the corner.
                do {
                    c = P[i][j];            // Текущий символ в матрице указателей
                    route.append(c);        // Записываем действие
                    // Переход
                    if ((c == 'R') || (c == 'M')) {
                        i = i - 1;
                        j = j - 1;
                    } else {
                        if (c == 'D') {
                            i = i - 1;
                        } else {
                            j = j - 1;
                        }
                    }
                } while ((i != 0) || (j != 0));
            }

            distance = D1[m][n];
            redac = route.reverse().toString();
        }

        String red = redac;

        //убираем начало/конец
        int dbegin = 0;
        int dend = 0;
        int lred = red.length();
        int i = 0;
        // Counts the 'D' runs at both ends of the path; those S1 characters lie outside S2's span
        // and are dropped from both the path and S1, so dna_out covers only the aligned region.
        for (i = 0; i < lred; i++) {
            if (red.charAt(i) == 'D') {
                dbegin++;
            } else {
                break;
            }
        }
        for (i = lred - 1; i > -1; i--) {
            if (red.charAt(i) == 'D') {
                dend++;
            } else {
                break;
            }
        }
        red = red.substring(dbegin, lred - dend);
        lred = red.length();

        m = S1.length();
        S1 = S1.substring(dbegin, m - dend);

        // The space padding keeps the charAt calls in the replay below within the strings.
        S1 = S1.concat("                             ");
        S2 = S2.concat("                             ");

        D1 = null;
        P = null;

        int s1i = 0;
        int s2i = 0;
        lred = red.length();

        // Replays the path: 'D' and 'I' put '-' in the other row, 'M' adds 1 to sovp, 'R' adds
        // nothing, and a 'D' or 'I' right after the same letter adds 0.5. E.g. "MMRMIIM" gives 1 +
        // 1 + 0 + 1 + 0 + 0.5 + 1 = 4.5 over 7 columns, percent 64.3.
        for (i = 0; i < lred; i++) {
            switch (red.charAt(i)) {
                case 'D' ->
                    {
                        dna_out += S1.charAt(s1i);
                        s1i++;
                        zond_out += "-";
                        palki += " ";
                        if (i > 0) {
                            if (red.charAt(i - 1) == 'D') {
                                sovp = (float) (sovp + 0.5);
                            }
                        }
                    }
                case 'I' ->
                    {
                        dna_out += "-";
                        zond_out += S2.charAt(s2i);
                        s2i++;
                        palki += " ";
                        if (i > 0) {
                            if (red.charAt(i - 1) == 'I') {
                                sovp = (float) (sovp + 0.5);
                            }
                        }
                    }
                case 'M' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += "|";
                    sovp++;
                }
                case 'R' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += " ";
                }
                default -> {
                }
            }
        }

        // zond_out includes the '-' columns, so gaps lower the percentage.
        percent = 100 * sovp / zond_out.length();
        if (percent > 99.999) {
            str_percent = "100";
        }

        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);
        }
    }

    /**
     * Same procedure as Leven, but characters are compared with plain, case-sensitive equality
     * instead of Matrix, and sovp counts only 'M' columns with no credit for gap runs; the table
     * itself still discounts continued gaps by 0.5.
     */
    public void LevensteinSimple(String S1, String S2) {

        double[][] D1;              // Матрица расстояний (да-да, тупая)
        char[][] P;                 // Матрица указателей пути (char)

        S1 = new String(S1.trim());

        double pDel = 1;              // Стоимость удаления
        double pZam = 1;              // Стоимость замены
        double pIns = 1;              // Стоимость вставки

        double dDel = pDel;               // Расстояние при удалении
        double dZam = pZam;              // Расстояние при замене
        double dIns = pIns;              // Расстояние при вставке

        int n, m;

        redac = "";
        distance = 0;
        dna_out = "";
        zond_out = "";
        palki = "";
        sovp = 0;

        // Три варианта действий
        finals:
        {
            m = S1.length();
            n = S2.length();

            D1 = new double[m + 1][n + 1];
            P = new char[m + 1][n + 1];

            for (int i = 0; i <= m; i++) {
                D1[i][0] = i;
                P[i][0] = 'D';
            }
            for (int i = 2; i <= m; i++) {
                D1[i][0] = -1;
            }
            for (int i = 0; i <= n; i++) {
                D1[0][i] = i;
                P[0][i] = 'I';
            }

            for (int i = 1; i <= m; i++) {
                for (int j = 1; j <= n; j++) {
                    double cost;                     // Служебный вес действия
                    char action = 1;                          // Служебный обозначитель действия

                    dIns = D1[i][j - 1] + pIns;      // Вставка
                    dDel = D1[i - 1][j] + pDel;      // Удаление

                    if (S1.charAt(i - 1) == S2.charAt(j - 1)) {
                        cost = 0;
                        action = 'M';
                    } else {
                        cost = pZam;
                        action = 'R';
                    }

                    dZam = D1[i - 1][j - 1] + cost;  // Замена

                    // Продолжение вставок и удалений дешевле (короткие гэпы)
                    if (P[i][j - 1] == 'I') {
                        dIns -= 0.5;               // Если вставки продолжаются, то скидка
                    }
                    if (P[i - 1][j] == 'D') {
                        dDel -= 0.5;
                    }

                    // Выбираем минимум и его действие
                    if ((dDel <= dZam) && (dDel <= dIns)) {
                        D1[i][j] = dDel;
                        P[i][j] = 'D';
                    } else {
                        if ((dIns <= dDel) && (dIns <= dZam)) {
                            D1[i][j] = dIns;
                            P[i][j] = 'I';
                        } else {
                            D1[i][j] = dZam;
                            P[i][j] = action;
                        }
                    }
                }
            }

            // Процедура возврата
            StringBuilder route = new StringBuilder("");
            {
                int i = m;
                int j = n;
                char c;

                do {
                    c = P[i][j];            // Текущий символ в матрице указателей
                    route.append(c);        // Записываем действие
                    // Переход
                    if ((c == 'R') || (c == 'M')) {
                        i = i - 1;
                        j = j - 1;
                    } else {
                        if (c == 'D') {
                            i = i - 1;
                        } else {
                            j = j - 1;
                        }
                    }
                } while ((i != 0) || (j != 0));
            }
            distance = D1[m][n];
            redac = route.reverse().toString();
        }

        String red = redac;

        //убираем начало/конец
        int dbegin = 0;
        int dend = 0;
        int lred = red.length();
        int i = 0;
        for (i = 0; i < lred; i++) {
            if (red.charAt(i) == 'D') {
                dbegin++;
            } else {
                break;
            }
        }
        for (i = lred - 1; i > -1; i--) {
            if (red.charAt(i) == 'D') {
                dend++;
            } else {
                break;
            }
        }
        red = red.substring(dbegin, lred - dend);
        lred = red.length();

        m = S1.length();
        S1 = S1.substring(dbegin, m - dend);

        S1 = S1.concat("                             ");
        S2 = S2.concat("                             ");

        D1 = null;
        P = null;

        int s1i = 0;
        int s2i = 0;
        lred = red.length();

        for (i = 0; i < lred; i++) {
            switch (red.charAt(i)) {
                case 'D' -> {
                    dna_out += S1.charAt(s1i);
                    s1i++;
                    zond_out += "-";
                    palki += " ";
                }
                case 'I' -> {
                    dna_out += "-";
                    zond_out += S2.charAt(s2i);
                    s2i++;
                    palki += " ";
                }
                case 'M' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += "|";
                    sovp++;
                }
                case 'R' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += " ";
                }
                default -> {
                }
            }
        }

        percent = 100 * sovp / zond_out.length();

        if (percent > 99.999) {
            str_percent = "100";
        }

        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);
        }
    }

    /**
     * Upper-cases each character and keeps it only if it is one of A T G C N Y R W S K M D H V B X
     * U, dropping everything else, including '-', '*', spaces and digits; e.g. "ac-gt 12n" gives
     * "ACGTN".
     */
    public String mDNA2(String txt) {
        StringBuilder sb = new StringBuilder(txt);
        StringBuilder rez = new StringBuilder("");

        int ii;
        int slen = sb.length();
        char t;
        for (ii = 0; ii < slen; ii++) {

            t = Character.toUpperCase(sb.charAt(ii));
            switch (t) {
                case 'A' -> {
                    rez.append("A");
                }
                case 'T' -> {
                    rez.append("T");
                }
                case 'G' -> {
                    rez.append("G");
                }
                case 'C' -> {
                    rez.append("C");
                }
                case 'N' -> {
                    rez.append("N");
                }
                case 'Y' -> {
                    rez.append("Y");
                }
                case 'R' -> {
                    rez.append("R");
                }
                case 'W' -> {
                    rez.append("W");
                }
                case 'S' -> {
                    rez.append("S");
                }
                case 'K' -> {
                    rez.append("K");
                }
                case 'M' -> {
                    rez.append("M");
                }
                case 'D' -> {
                    rez.append("D");
                }
                case 'H' -> {
                    rez.append("H");
                }
                case 'V' -> {
                    rez.append("V");
                }
                case 'B' -> {
                    rez.append("B");
                }
                case 'X' -> {
                    rez.append("X");
                }
                case 'U' -> {
                    rez.append("U");
                }
                default -> {
                }
            }
        }
        return rez.toString();
    }

    /**
     * Same filter as mDNA2, but the brackets { } [ ] are kept as well, which CompPal mirrors.
     */
    public String mDnaSkobka(String txt) {
        StringBuilder sb = new StringBuilder(txt);
        StringBuilder rez = new StringBuilder("");

        int ii;
        int slen = sb.length();
        char t;
        for (ii = 0; ii < slen; ii++) {

            t = Character.toUpperCase(sb.charAt(ii));
            switch (t) {
                case 'A' -> {
                    rez.append("A");
                }
                case 'T' -> {
                    rez.append("T");
                }
                case 'G' -> {
                    rez.append("G");
                }
                case 'C' -> {
                    rez.append("C");
                }
                case 'N' -> {
                    rez.append("N");
                }
                case 'Y' -> {
                    rez.append("Y");
                }
                case 'R' -> {
                    rez.append("R");
                }
                case 'W' -> {
                    rez.append("W");
                }
                case 'S' -> {
                    rez.append("S");
                }
                case 'K' -> {
                    rez.append("K");
                }
                case 'M' -> {
                    rez.append("M");
                }
                case 'D' -> {
                    rez.append("D");
                }
                case 'H' -> {
                    rez.append("H");
                }
                case 'V' -> {
                    rez.append("V");
                }
                case 'B' -> {
                    rez.append("B");
                }
                case 'X' -> {
                    rez.append("X");
                }
                case 'U' -> {
                    rez.append("U");
                }
                case '{' -> {
                    rez.append("{");
                }
                case '}' -> {
                    rez.append("}");
                }
                case '[' -> {
                    rez.append("[");
                }
                case ']' -> {
                    rez.append("]");
                }
                default -> {
                }
            }
        }
        return rez.toString();
    }


    /**
     * Upper-cases and removes a fixed list of punctuation, digits and whitespace; unlike mDNA2 it
     * keeps every other character, so letters outside the nucleotide codes survive.
     */
    public String mDna(String txt){
        String txt1=txt.toUpperCase();
        // replace treats "." literally; as a replaceAll pattern "." would match every character
        // and empty the string.
        txt1=txt1.replace(".","");
        txt1=txt1.replaceAll(",","");
        txt1=txt1.replaceAll("-","");
        txt1=txt1.replaceAll("1","");
        txt1=txt1.replaceAll("2","");
        txt1=txt1.replaceAll("3","");
        txt1=txt1.replaceAll("4","");
        txt1=txt1.replaceAll("5","");
        txt1=txt1.replaceAll("6","");
        txt1=txt1.replaceAll("7","");
        txt1=txt1.replaceAll("8","");
        txt1=txt1.replaceAll("9","");
        txt1=txt1.replaceAll("0","");
        txt1=txt1.replaceAll("//","");
        txt1=txt1.replaceAll("\r","");
        txt1=txt1.replaceAll("\n","");
        txt1=txt1.replaceAll("\t","");
        txt1=txt1.replaceAll(" ","");
        txt1=txt1.replaceAll("\0n","");
        return txt1;
    }

    /**
     * Swaps each letter as listed (A-T, G-C, Y-R, W-S, K-M, D-H, V-B) and each bracket with its
     * partner, passes other characters such as N, X or lowercase letters through, then reverses
     * the result. Swapping the brackets before reversing keeps them in opening and closing order:
     * "[AC]" becomes "]TG[" and then "[GT]".
     */
    public String CompPal(String txt) {
        StringBuilder sb = new StringBuilder(txt);
        StringBuilder rez = new StringBuilder("");
        int ii;
        int slen = sb.length();
        for (ii = 0; ii < slen; ii++) {
            switch (sb.charAt(ii)) {
                case 'A' -> {
                    rez.append("T");

                }
                case 'T' -> {
                    rez.append("A");

                }
                case 'G' -> {
                    rez.append("C");
                }
                case 'C' -> {
                    rez.append("G");
                }
                case 'Y' -> {
                    rez.append("R");
                }
                case 'R' -> {
                    rez.append("Y");
                }
                case 'W' -> {
                    rez.append("S");
                }
                case 'S' -> {
                    rez.append("W");
                }
                case 'K' -> {
                    rez.append("M");
                }
                case 'M' -> {
                    rez.append("K");
                }
                case 'D' -> {
                    rez.append("H");
                }
                case 'H' -> {
                    rez.append("D");
                }
                case 'V' -> {
                    rez.append("B");
                }
                case 'B' -> {
                    rez.append("V");
                }
                case '{' -> {
                    rez.append("}");
                }
                case '}' -> {
                    rez.append("{");
                }
                case '[' -> {
                    rez.append("]");
                }
                case ']' -> {
                    rez.append("[");
                }
                default -> {
                    rez.append(sb.charAt(ii));
                }
            }

        }
        rez = rez.reverse();
        return rez.toString();
    }

    /**
     * Reverses only, with no letter swaps.
     */
    public String Palindrom(String txt) {
        StringBuilder sb = new StringBuilder(txt);
        return sb.reverse().toString();
    }

    /**
     * Same letter swaps as CompPal but with no reversal and no bracket swaps, so "ACG" gives "TGC"
     * in the same order.
     */
    public String Comp(String txt) {
        StringBuilder sb = new StringBuilder(txt);
        StringBuilder rez = new StringBuilder("");
        int ii;
        int slen = sb.length();
        for (ii = 0; ii < slen; ii++) {
            switch (sb.charAt(ii)) {
                case 'A' -> {
                    rez.append("T");

                }
                case 'T' -> {
                    rez.append("A");

                }

                case 'G' -> {
                    rez.append("C");
                }
                case 'C' -> {
                    rez.append("G");
                }
                case 'Y' -> {
                    rez.append("R");
                }
                case 'R' -> {
                    rez.append("Y");
                }
                case 'W' -> {
                    rez.append("S");
                }
                case 'S' -> {
                    rez.append("W");
                }
                case 'K' -> {
                    rez.append("M");
                }
                case 'M' -> {
                    rez.append("K");
                }
                case 'D' -> {
                    rez.append("H");
                }
                case 'H' -> {
                    rez.append("D");
                }
                case 'V' -> {
                    rez.append("B");
                }
                case 'B' -> {
                    rez.append("V");
                }
                default -> {
                    rez.append(sb.charAt(ii));
                }
            }

        }
        return rez.toString();
    }

    /**
     * Estimates where zond starts in dna by diagonal voting: every occurrence of each 8-character
     * window of zond, taken at index i, votes for offset found - i, and the offset with most votes
     * wins. Probes shorter than 8 characters give -1, since no window fits, and so does a winner
     * with fewer votes than a third of the windows; e.g. a 20-character probe has 13 windows and
     * needs at least 4 votes.
     */
    public int FindMAX(String dna, String zond) {
        int ii;
        int i;
        int prev_found = 0;
        int found;
        int findstart1;

        int ramka = 9;
        int prohody = 0;
        int lzond = zond.length();
        if (lzond < 3) {
            return -1;
        }
        int ldna = dna.length();

        // поиск попиксельный ----------------------------
        int[][] fdna = new int[ldna + 1][2];
        int cForw = 0;
        for (i = 0; i <= lzond - ramka + 1; i++) {
            prohody++;
            // substring(i, i + ramka - 1) is 8 characters long, and the loop bound lets the last
            // window end exactly at lzond.
            strf = new String(zond.substring(i, i + ramka - 1));
            prev_found = 0;

            do {
                found = dna.indexOf(strf, prev_found);
                prev_found = found + 1;
                if (found - i >= -1) {
                    boolean yes = false;
                    // Linear lookup among the offsets seen so far; an offset not yet seen gets a
                    // new row of fdna with one vote.
                    for (ii = 0; ii < cForw; ii++) {
                        if (fdna[ii][0] == found - i) {
                            yes = true;
                            fdna[ii][1]++;
                        }
                    }
                    if (!yes) {
                        fdna[cForw][0] = found - i;

                        fdna[cForw][1] = 1;
                        cForw++;
                    }
                }
            } while (found > -1);
        }

        int maxsovp1 = 0;
        findstart1 = -1;

        for (ii = 0; ii < cForw; ii++) {
            if (fdna[ii][1] > maxsovp1) {
                findstart1 = fdna[ii][0];
                maxsovp1 = fdna[ii][1];
            }
        }

        if ((prohody / 3) > maxsovp1) {
            findstart1 = -1;
        }

        return findstart1;
    }

    /**
     * Picks the part of dna the probe most likely aligns to. It returns zond itself when zond or
     * its reverse complement occurs exactly in dna, '' for probes under 3 characters or when no
     * offset gets enough votes, and otherwise a slice of dna around the best offset,
     * reverse-complemented when the complement won, so the slice reads in the probe's orientation.
     * Votes come from windows taken every StepObrezki characters along zond and along its reverse
     * complement, counted per offset as in FindMAX.
     */
    public String PreFind(String dna, String zond, int prohody) {
        int prev_found = 0;
        String result = "";
        int ii;
        int i;
        int found;
        int ramka = 11;
        int FindStart;
        int FindLen;

        double percent = 0.1;
        int findstart1;
        int findstart2;
        int maxsovp2;
        int maxsovp1;
        int enddel;

        Lev academik = new Lev();

        int lzond = zond.length();
        if (lzond < 3) {
            return "";
        }
        int StepObrezki;

        // The step is lzond / prohody but at least 8, and probes under 100 characters use ramka 10
        // with step 2; e.g. lzond 2000 with prohody 30 gives step 66.
        StepObrezki = lzond / prohody;
        if (StepObrezki < 8) {
            StepObrezki = 8;
        }
        if (lzond < 100) {
            ramka = 10;
            StepObrezki = 2;
        }
        // Integer division happens before the 0.1 factor: lzond 2000, ramka 11 and step 66 give
        // 1990 / 66 = 30, so minsovp is 3.0.
        double minsovp = (((lzond - ramka + 1) / StepObrezki) * percent);

        String czond = new String(academik.CompPal(zond));

        if ((dna.indexOf(zond) > -1) || (dna.indexOf(czond) > -1)) {
            return zond;
        }
        // поиск попиксельный ----------------------------
        int[][] fdna = new int[40000][4];
        int cForw = 0;
        int cRev = 0;
        for (i = 0; i <= lzond - ramka + 1; i = i + StepObrezki) {
            // Windows are ramka - 1 characters (10, or 9 for short probes); found - i >= 0 rejects
            // misses and offsets before the start of dna.
            strf = new String(zond.substring(i, i + ramka - 1));
            prev_found = 0;

            do {
                found = dna.indexOf(strf, prev_found);
                prev_found = found + 1;
                if (found - i >= 0) {
                    boolean yes = false;
                    for (ii = 0; ii < cForw; ii++) {
                        if (fdna[ii][0] == found - i) {
                            yes = true;
                            fdna[ii][1]++;
                        }
                    }
                    if (!yes) {
                        fdna[cForw][0] = found - i;

                        fdna[cForw][1] = 1;
                        cForw++;
                    }
                }
            } while (found >= 0);

            // The complement window at the same i votes for where czond, not zond, would start in
            // dna.
            strf = new String(czond.substring(i, i + ramka - 1));
            prev_found = 0;

            do {
                found = dna.indexOf(strf, prev_found);
                prev_found = found + 1;
                if (found - i >= 0) {
                    boolean yes = false;
                    for (ii = 0; ii < cRev; ii++) {
                        if (fdna[ii][2] == found - i) {
                            yes = true;
                            fdna[ii][3]++;
                        }
                    }
                    if (!yes) {
                        fdna[cRev][2] = found - i;
                        fdna[cRev][3] = 1;
                        cRev++;
                    }
                }
            } while (found >= 0);
        }

        maxsovp1 = 0;
        maxsovp2 = 0;
        findstart1 = -1;
        findstart2 = -1;
        for (ii = 0; ii < cForw; ii++) {
            if (fdna[ii][1] > maxsovp1) {
                findstart1 = fdna[ii][0];
                maxsovp1 = fdna[ii][1];
            }
        }
        for (ii = 0; ii < cRev; ii++) {
            if (fdna[ii][3] > maxsovp2) {

                findstart2 = fdna[ii][2];
                maxsovp2 = fdna[ii][3];
            }
        }

        // A best count equal to minsovp passes this check but fails both branches below, which
        // need more than minsovp, and falls through to ''.
        if (maxsovp1 < minsovp && maxsovp2 < minsovp) {
            result = "";
            return result;
        }
        FindStart = 0;
        FindLen = 0;
        //запрос 1 прямой лучший
        if (maxsovp1 >= maxsovp2 && maxsovp1 > minsovp) {
            // The slice keeps up to 1500 characters before the offset and 1500 after the probe's
            // end, clipped to dna: offset 5000 with lzond 2000 gives dna[3500, 8500), while
            // offsets below 1510 start at 0 with length lzond + 1500 + offset.
            if (findstart1 < 1510) {
                FindStart = 0;
                FindLen = lzond + 1500 + findstart1;
            } else {
                FindStart = findstart1 - 1500;
                FindLen = lzond + 3000;
            }
            enddel = ((FindStart + FindLen) > dna.length() ? dna.length() : FindStart + FindLen);
            result = new String(dna.substring(FindStart, enddel));
            return result;
        }
        //запрос 2 - обратный
        if (maxsovp2 > maxsovp1 && maxsovp2 > minsovp) {

            if (findstart2 < 1510) {

                enddel = ((lzond + findstart2 + 1500 > dna.length()) ? dna.length() : lzond + findstart2 + 1500);

                result = new String(academik.CompPal(dna.substring(0, enddel)));

                return result;
            }

            findstart2 = findstart2 - 1500;
            enddel = ((findstart2 + lzond + 3000 > dna.length()) ? dna.length() : findstart2 + lzond + 3000);
            result = new String(dna.substring(findstart2, enddel));
            result = academik.CompPal(result);
            return result;
        }

        return result;
    }

    /**
     * Same voting and slicing as PreFind, but occurrences come from the HASH buckets HASH_dna
     * built for this dna instead of indexOf, and votes go straight into a table indexed by offset,
     * so offsets must fit its 15000001 rows. There is no exact-match shortcut, and the complement
     * slice uses margins of 150 and 300 in place of 1500 and 3000.
     */
    public String PreFindHASH(String dna, String zond, int prohody) {

        int i;
        int ii;
        int iii;
        int ramka = 9;
        String result = "";
        double percent = 0.1;

        Lev academik = new Lev();

        int lzond = zond.length();
        if (lzond < 3) {
            return "";
        }
        int StepObrezki;
        StepObrezki = lzond / prohody;
        if (StepObrezki < 8) {
            StepObrezki = 8;
        }
        if (lzond < 100) {
            ramka = 10;
            StepObrezki = 2;
        }
        String czond = new String(academik.CompPal(zond));
        double minsovp = (((lzond - ramka + 1) / StepObrezki) * percent);

        // поиск попиксельный ----------------------------
        int[][] fdna = new int[15000001][2];

        int h;

        // Windows here are ramka characters long; for probes under 100 characters ramka is 10, and
        // HASH_Calc reads only the first nine of them.
        for (i = 0; i <= lzond - ramka; i = i + StepObrezki) {
            strf = new String(zond.substring(i, i + ramka));

            h = HASH_Calc(strf);
            String tmp = String.valueOf(HASH[h]);
            // HASH entries look like "null#p1#p2...", since the first append is onto null, and a
            // 9-mer that dna lacks reads as "null". Index 0 is skipped by the loop bounds.
            String tmp2[] = tmp.split("#");
            for (iii = 1; iii < tmp2.length; iii++) {

                int tmp3 = Integer.parseInt(tmp2[iii]) - i;
                // Negative offsets are excluded by this check.
                if (tmp3 >= 0) {
                    fdna[tmp3][0]++;
                }
            }
            strf = new String(czond.substring(i, i + ramka));
            h = HASH_Calc(strf);
            tmp = String.valueOf(HASH[h]);
            tmp2 = tmp.split("#");
            for (iii = 1; iii < tmp2.length; iii++) {

                int tmp3 = Integer.parseInt(tmp2[iii]) - i;
                if (tmp3 >= 0) {
                    fdna[tmp3][1]++;
                }

            }
        }

        int maxsovp1 = 0;
        int maxsovp2 = 0;
        int findstart1 = -1;
        int findstart2 = -1;
        // Scans the whole table; strict > keeps the smallest offset among equal vote counts on
        // each strand.
        for (ii = 0; ii < 15000000; ii++) {
            if (fdna[ii][0] > maxsovp1) {
                findstart1 = ii;
                maxsovp1 = fdna[ii][0];
            }
            if (fdna[ii][1] > maxsovp2) {
                findstart2 = ii;
                maxsovp2 = fdna[ii][1];
            }
        }

        if (maxsovp1 < minsovp && maxsovp2 < minsovp) {
            result = "";
            return result;
        }

        int FindStart = 0;
        int FindLen = 0;
        //запрос 1 прямой лучший
        int enddel;
        if (maxsovp1 >= maxsovp2 && maxsovp1 > minsovp) {
            if (findstart1 < 1510) {
                FindStart = 0;
                FindLen = lzond + 1500 + findstart1;
            } else {
                FindStart = findstart1 - 1500;
                FindLen = lzond + 3000;
            }
            enddel = ((FindStart + FindLen) > dna.length() ? dna.length() : FindStart + FindLen);

            result = new String(dna.substring(FindStart, enddel));
            return result;
        }
        //запрос 2 - обратный
        if (maxsovp2 > maxsovp1 && maxsovp2 > minsovp) {

            // Offsets below 151 start at 0 and reach 150 past the probe's end; others take 150 on
            // each side, e.g. offset 1000 with lzond 300 gives dna[850, 1450) before reverse
            // complementing.
            if (findstart2 < 151) {
                enddel = ((lzond + findstart2 + 150 > dna.length()) ? dna.length() : lzond + findstart2 + 150);
                result = new String(academik.CompPal(dna.substring(0, enddel)));
                return result;
            }

            findstart2 = findstart2 - 150;
            enddel = ((findstart2 + lzond + 300 > dna.length()) ? dna.length() : findstart2 + lzond + 300);
            result = new String(dna.substring(findstart2, enddel));
            result = academik.CompPal(result);
            return result;
        }
        return result;
    }

    /**
     * Trims dna to the span between the probe's start and end. The first and last lstr characters
     * of zond are cut into 8-character windows; every occurrence of a start window votes for a
     * start offset, only the last occurrence of an end window votes for an end position, and a
     * candidate needs more than 3 votes. Missing ends are estimated from the probe length, and if
     * neither end is found the padded dna is returned whole.
     */
    public String BeginEnd(String dna, String zond) {

        // Left padding with spaces lets a probe starting slightly before dna still get a
        // non-negative offset; offsets and the returned slice are in padded coordinates, and Lev
        // and SWA strip the spaces with mDNA2.
        dna = new String("                                                                       ".concat(dna));
        String result = "";
        int i;
        int found;
        int ii;
        int ramka = 9;
        int prev_found;

        int lstr;

        int lzond = zond.length();
        int ldna = dna.length();

        // lstr is 30 for probes over 50 characters, else half the probe: a 40-character probe
        // gives lstr 20 and 13 windows per end.
        if (lzond > 50) {
            lstr = 30;
        } else {
            lstr = (int) (lzond * 0.5);
        }

        String strBegin = new String(zond.substring(0, lstr));
        String strEnd = new String(zond.substring(lzond - lstr));

        // поиск попиксельный ----------------------------
        int[][] fdna = new int[1000][4];
        int cBegin = 0;
        int cEnd = 0;
        for (i = 0; i <= lstr - ramka + 1; i++) {
            strf = new String(strBegin.substring(i, i + ramka - 1));
            prev_found = 0;

            do {
                found = dna.indexOf(strf, prev_found);
                prev_found = found + 1;
                if (found - i >= 0) {
                    boolean yes = false;
                    for (ii = 0; ii < cBegin; ii++) {
                        if (fdna[ii][0] == found - i) {
                            yes = true;
                            fdna[ii][1]++;
                        }
                    }
                    if (!yes) {
                        fdna[cBegin][0] = found - i;

                        fdna[cBegin][1] = 1;
                        cBegin++;
                    }
                }
            } while (found >= 0);

            // An end window at index i of strEnd found at p puts the probe's end at p - i + lstr,
            // which column 2 stores; the match test takes lstr back off before comparing. E.g.
            // lstr 30, i 4, p 504 gives 530.
            strf = new String(strEnd.substring(i, i + ramka - 1));
            found = dna.lastIndexOf(strf);

            if (found - i >= 0) {
                boolean yes = false;
                for (ii = 0; ii < cEnd; ii++) {
                    if (fdna[ii][2] - lstr == found - i) {
                        yes = true;
                        fdna[ii][3]++;
                    }
                }
                if (!yes) {
                    fdna[cEnd][2] = found - i + lstr;
                    fdna[cEnd][3] = 1;
                    cEnd++;
                }
            }

        }

        int maxsovp1 = 0;
        int maxsovp2 = 0;
        int findstart1 = -99;
        int findstart2 = -99;
        for (ii = 0; ii < cBegin; ii++) {
            if (fdna[ii][1] > maxsovp1) {
                if (fdna[ii][1] > 3) {
                    findstart1 = fdna[ii][0];
                    maxsovp1 = fdna[ii][1];
                }
            }
        }

        for (ii = 0; ii < cEnd; ii++) {
            if (fdna[ii][3] > maxsovp2) {
                if (fdna[ii][3] > 3) {
                    findstart2 = fdna[ii][2];
                    maxsovp2 = fdna[ii][3];
                }
            }
        }

        // Extends the end by 5 characters; a missing end stays negative (-94) and is handled
        // below.
        findstart2 = findstart2 + 5;
        if (findstart1 < 0 && findstart2 < 0) {
            result = dna;
            return result;
        }
        // No end gives start + lzond + 10; an end before the start moves to ldna; no start gives
        // end - lzond - 10, floored at 0; the end is clipped to ldna, and if the start is still
        // not before the end the padded dna is returned.
        if (findstart2 < 0) {
            findstart2 = findstart1 + lzond + 10;
        }

        if (findstart2 < findstart1) {
            findstart2 = ldna;
        }

        if (findstart1 < 0) {
            findstart1 = findstart2 - lzond - 10;
        }

        if (findstart1 < 0) {
            findstart1 = 0;
        }
        if (findstart2 < 0) {
            findstart2 = findstart1 + lzond + 10;
        }

        if (findstart2 > ldna) {
            findstart2 = ldna;
        }
        if (findstart1 >= findstart2) {
            result = dna;
            return result;
        }

        dna = new String(dna.substring(findstart1, findstart2));
        return dna;
    }


    /**
     * Returns the exact index of zond in dna if present, else the first window with the most
     * position-wise equal characters under Compar, or -1 when that best has fewer than 10.
     */
    public int FindCompar_old(String dna, String zond) {

        int begin = 1;

        int lzond = zond.length();

        int found = dna.indexOf(zond);
        if (found > -1) {
            return found;
        }

        int ldna = dna.length();

        int i;
        int max;
        int sovp;
        String strf;

        max = 0;
        for (i = 0; i < ((ldna - lzond) + 1); i++) {
            strf = new String(dna.substring(i, i + lzond));
            sovp = Compar(strf, zond);
            if (sovp > max) {
                max = sovp;
                begin = i;
            }
        }
        if (max < 10) {
            begin = -1;
        }

        return begin;

    }

    /**
     * Counts positions holding the same character, by plain equality, over txt1's length; equal
     * strings return their length at once, and a length difference prints a message to standard
     * output.
     */
    public int Compar(String txt1, String txt2) {
        int len = txt1.length();
        if (txt1.equals(txt2)) {
            return len;
        } else {
            int i, rez = 0;
            if (txt1.length() != txt2.length()) {
                System.out.print("Compar: txt1.length()<>txt2.length()\"\r\n");
            }

            for (i = 0; i < len; i++) {
                if (txt1.charAt(i) == txt2.charAt(i)) {
                    rez++;
                }
            }
            return rez;
        }
    }

    /**
     * Array form of Compar with plain char equality.
     */
    public int ComparChar_old(char[] txt1, char[] txt2) {

        if (txt1.equals(txt2)) {
            return txt1.length;
        } else {
            int i, rez = 0;
            if (txt1.length != txt2.length) {
                System.out.print("Compar: txt1.length()<>txt2.length()\"\r\n");
            }
            for (i = 0; i < txt1.length; i++) {
                if (txt1[i] == txt2[i]) {
                    rez++;
                }
            }
            return rez;

        }
    }

    /**
     * Counts positions i where Matrix[txt1[i]][txt2[i]] is 1, so an ambiguity letter in txt2
     * matches the bases it covers in txt1 and N on either side matches anything. E.g. txt1 "ACGT"
     * against txt2 "RCNA" gives 3: A under R, C under C and G under N match, T under A does not.
     */
    public int ComparChar(char[] txt1, char[] txt2) {

        if (Matrix == null) {
            Matrix_Create();
        }

        if (txt1.equals(txt2)) {
            return txt1.length;
        } else {
            int i, rez = 0;
            if (txt1.length != txt2.length) {
                System.out.print("Compar: txt1.length()<>txt2.length()\"\r\n");
            }
            for (i = 0; i < txt1.length; i++) {
                if (Matrix[txt1[i]][txt2[i]] == 1) {
                    rez++;

                }

            }

            return rez;

        }
    }

    /**
     * Same voting as BeginEnd, but with no 5-character extension and no fallbacks: it returns ''
     * unless a start and an end each got more than 3 votes and the end is not before the start.
     * The slice is in padded coordinates and can begin with padding spaces.
     */
    public String BeginEndStrong(String dna, String zond) {

        dna = new String("                                                                       ".concat(dna));
        int i;
        int found;
        int ii;
        int ramka = 9;
        int prev_found;

        int lstr;
        int lzond = zond.length();

        if (lzond > 50) {
            lstr = 30;
        } else {
            lstr = (int) (lzond * 0.5);
        }

        String strBegin = new String(zond.substring(0, lstr));
        String strEnd = new String(zond.substring(lzond - lstr));

        // поиск попиксельный ----------------------------
        int[][] fdna = new int[1000][4];
        int cBegin = 0;
        int cEnd = 0;
        for (i = 0; i <= lstr - ramka + 1; i++) {
            strf = new String(strBegin.substring(i, i + ramka - 1));
            prev_found = 0;

            do {
                found = dna.indexOf(strf, prev_found);
                prev_found = found + 1;
                if (found - i >= 0) {
                    boolean yes = false;
                    for (ii = 0; ii < cBegin; ii++) {
                        if (fdna[ii][0] == found - i) {
                            yes = true;
                            fdna[ii][1]++;
                        }
                    }
                    if (!yes) {
                        fdna[cBegin][0] = found - i;

                        fdna[cBegin][1] = 1;
                        cBegin++;
                    }
                }
            } while (found >= 0);

            strf = new String(strEnd.substring(i, i + ramka - 1));
            found = dna.lastIndexOf(strf);

            if (found - i >= 0) {
                boolean yes = false;
                for (ii = 0; ii < cEnd; ii++) {
                    if (fdna[ii][2] - lstr == found - i) {
                        yes = true;
                        fdna[ii][3]++;
                    }
                }
                if (!yes) {
                    fdna[cEnd][2] = found - i + lstr;
                    fdna[cEnd][3] = 1;
                    cEnd++;
                }
            }

        }

        int maxsovp1 = 0;
        int maxsovp2 = 0;
        int findstart1 = -99;
        int findstart2 = -99;
        for (ii = 0; ii < cBegin; ii++) {
            if (fdna[ii][1] > maxsovp1) {
                if (fdna[ii][1] > 3) {
                    findstart1 = fdna[ii][0];
                    maxsovp1 = fdna[ii][1];
                }
            }
        }

        for (ii = 0; ii < cEnd; ii++) {
            if (fdna[ii][3] > maxsovp2) {
                if (fdna[ii][3] > 3) {
                    findstart2 = fdna[ii][2];
                    maxsovp2 = fdna[ii][3];
                }
            }
        }

        if (findstart1 < 0 || findstart2 < 0 || (findstart2 - findstart1 < 0)) {
            return "";
        }
        dna = new String(dna.substring(findstart1, findstart2));
        return dna;
    }

    /**
     * Reads characters 8 down to 0 as base-4 digits, T 1, G 2, C 3 and A or any other character 0,
     * with index 8 least significant, so codes run from 0 to 262143 and fit HASH. E.g. "AAAAAAAAT"
     * gives 1 and "AAAAAAATA" gives 4. Another length prints a warning line; only indices 0 to 8
     * are read, so a shorter string throws.
     */
    public int HASH_Calc(String dna) {

        if (dna.length() != 9) {
            System.out.print("!!!!!!!!!!!!!!!!!\r\n");
        }
        int rezult;
        rezult = 0;
        int nukl;
        int f1 = 1;
        int f2 = 2;
        int f3 = 3;

        for (nukl = 8; nukl > -1; nukl--) {

            switch (dna.charAt(nukl)) {
                case 'T':
                    rezult = rezult + f1;
                    break;
                case 'G':
                    rezult = rezult + f2;
                    break;
                case 'C':
                    rezult = rezult + f3;
                    break;
                default:
                    break;
            }
            f1 = f1 * 4;
            f2 = f2 * 4;
            f3 = f3 * 4;
        }
        return rezult;

    }

    /**
     * Appends 16 'A's so the last real positions also get full 9-mers, then appends "#" and each
     * start index to the bucket of its code, keeping positions in a bucket in ascending order.
     * HASH is replaced with a new array on each call.
     */
    public void HASH_dna(String dna) {
        dna = new String(dna).concat("AAAAAAAAAAAAAAAA");
        int i;
        HASH = new String[300000];
        String str;
        int kv;
        int ldna = dna.length();
        for (i = 0; i < ldna - 8; i++) {
            str = new String(dna.substring(i, i + 9));
            kv = HASH_Calc(str);
            HASH[kv] = HASH[kv] + "#" + Integer.toString(i);

        }

        System.out.print("Ok HASH\r\n");

    }

    /**
     * With the 16 'A's appended, HASH2 gets a code for every start up to the original length + 7,
     * which keeps the HASH2[i + ii] reads in PreFindHASH_2 in range when both use the same dna.
     */
    public void HASH_dna_2(String dna) {

        dna = new String(dna).concat("AAAAAAAAAAAAAAAA");
        int i, kv;
        String str;

        int ldna = dna.length();
        HASH2 = new int[ldna + 10];

        for (i = 0; i < ldna - 8; i++) {
            str = new String(dna.substring(i, i + 9));
            kv = HASH_Calc(str);
            HASH2[i] = kv;
        }
        System.out.print("HASH OK\r\n");

    }

    /**
     * Plain edit distance with unit costs and case-sensitive equality, kept in a band of h + 1
     * rows of n + 1 cells for D and P, with h = (int) sqrt(m + 1). Each round fills rows 1 to
     * iPos, keeping only the rows since the last multiple of h, traces back through them until the
     * band runs out, then refills from row 1 up to the new iPos. The path is then trimmed and
     * replayed as in Leven, with percent taken over dna_out.
     */
    public void LevBig(String S1, String S2) {

        double pDel = 1;              // Стоимость удаления
        double pZam = 1;              // Стоимость замены
        double pIns = 1;              // Стоимость вставки
        double dDel = 1;              // Расстояние при удалении
        double dZam = 1;              // Расстояние при замене
        double dIns = 1;              // Расстояние при вставке

        int m = S1.length();
        int n = S2.length();

        int h = (int) Math.sqrt(m + 1);
        int[][] D = new int[h + 1][n + 1];
        char[][] P = new char[h + 1][n + 1];

        redac = "";
        distance = 0;
        dna_out = "";
        zond_out = "";
        palki = "";
        sovp = 0;

        int d = 0;
        StringBuilder route = new StringBuilder("");

        int iPos = m;
        int jPos = n;
        int cost1 = 0;

        do {

            for (int i = 0; i <= jPos; i++) {
                D[0][i] = i;
                P[0][i] = 'I';
            }
            int _i = 1;
            for (int i = 1; i <= iPos; i++) {

                for (int j = 0; j <= jPos; j++) {
                    if (j == 0) {
                        D[_i][j] = i;
                        P[_i][j] = 'D';
                    } else {
                        // Plain == comparison, not Matrix.
                        cost1 = (((S1.charAt(i - 1) != S2.charAt(j - 1))) ? 1 : 0);

                        // Insertion wins only when strictly cheaper than both others, then
                        // deletion when strictly cheaper than the diagonal, so ties go to the
                        // diagonal; both sides of each test carry the same +1, so it is left out.
                        if ((D[_i][j - 1] < D[_i - 1][j]) && (D[_i][j - 1] < D[_i - 1][j - 1] + cost1)) {
                            D[_i][j] = D[_i][j - 1] + 1;
                            P[_i][j] = 'I';
                        } else {
                            if (D[_i - 1][j] < D[_i - 1][j - 1] + cost1) {
                                D[_i][j] = D[_i - 1][j] + 1;
                                P[_i][j] = 'D';
                            } else {
                                D[_i][j] = D[_i - 1][j - 1] + cost1;
                                P[_i][j] = cost1 == 1 ? 'R' : 'M';
                            }
                        }
                    }

                }
                // храним только полосу из h строк, последнюю переносим в начало
                if (i % h == 0) {
                    int[] vRow = new int[n + 1];
                    char[] cRow = new char[n + 1];
                    for (int j = 0; j <= n; j++) {
                        vRow[j] = D[_i][j];
                        cRow[j] = P[_i][j];
                    }
                    D = new int[h + 1][n + 1];
                    P = new char[h + 1][n + 1];
                    for (int j = 0; j <= n; j++) {
                        D[0][j] = vRow[j];
                        P[0][j] = cRow[j];
                    }
                    _i = 0;
                }

                _i++;
            }
            // Only the first round covers the full table, so the distance is read then.
            if (iPos == m && jPos == n) {
                d = D[_i - 1][n];
            }

            // Moves that step up a row lower _i; when _i reaches 0 the rows above are gone and the
            // outer loop refills them for the new iPos and jPos.
            do {
                if (_i == 0 || (iPos == 0 && jPos == 0)) {
                    break;
                }
                char c = P[_i - 1][jPos];
                route.append(c);
                if ((c == 'R') || (c == 'M')) {
                    iPos = iPos - 1;
                    jPos = jPos - 1;
                    _i--;
                } else {
                    if (c == 'D') {
                        iPos = iPos - 1;
                        _i--;
                    } else {
                        jPos = jPos - 1;
                    }
                }
            } while (true);
        } while (!(iPos == 0 && jPos == 0));

        distance = d;
        redac = route.reverse().toString();
        String red = redac;
        //убираем начало/конец
        int dbegin = 0;
        int dend = 0;
        int lred = red.length();
        int i = 0;
        for (i = 0; i < lred; i++) {
            if (red.charAt(i) == 'D') {
                dbegin++;
            } else {
                break;
            }
        }
        for (i = lred - 1; i > 1; i--) {
            if (red.charAt(i) == 'D') {
                dend++;
            } else {
                break;
            }
        }
        red = red.substring(dbegin, lred - dend);
        lred = red.length();

        m = S1.length();
        S1 = S1.substring(dbegin, m - dend);

        int s1i = 0;
        int s2i = 0;
        lred = red.length();

        for (i = 0; i < lred; i++) {
            switch (red.charAt(i)) {
                case 'D' -> {
                    dna_out += S1.charAt(s1i);
                    s1i++;
                    zond_out += "-";
                    palki += " ";
                    if (i > 0 && red.charAt(i - 1) == 'D') {
                        sovp = (float) (sovp + 0.5);
                    }
                }
                case 'I' -> {
                    dna_out += "-";
                    zond_out += S2.charAt(s2i);
                    s2i++;
                    palki += " ";
                    if (i > 0 && red.charAt(i - 1) == 'I') {
                        sovp = (float) (sovp + 0.5);
                    }
                }
                case 'M' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += "|";
                    sovp++;
                }
                case 'R' -> {
                    dna_out += S1.charAt(s1i);
                    zond_out += S2.charAt(s2i);
                    s1i++;
                    s2i++;
                    palki += " ";
                }
                default -> {
                }
            }
        }

        percent = 100 * sovp / dna_out.length();
        if (percent > 99.999) {
            str_percent = "100";
        }
        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);

        }

    }

    /**
     * Returns zond if it occurs exactly in dna; otherwise finds the first window with the most
     * equal characters under Compar and returns it widened by flanc on each side, clipped to dna.
     * E.g. best window at 500, flanc 100, lzond 50, ldna 10000 gives dna[400, 650); a window at or
     * before flanc starts at 0 and keeps flanc after its end.
     */
    public String ObrezkaCompar(String dna, String zond, int flanc) {

        int found = dna.indexOf(zond);
        if (found > -1) {
            return zond;
        }

        int pos, ldna, lzond, dlen, i, sovp, max;
        String rez = "";
        lzond = zond.length();

        ldna = dna.length();
        dlen = 0;
        pos = -1;
        max = 0;
        for (i = 0; i < ((ldna - lzond) + 1); i++) {
            sovp = Compar(dna.substring(i, i + lzond), zond);
            if (sovp > max) {
                max = sovp;
                pos = i;
            }
        }

        if (pos > flanc) {
            pos = pos - flanc;
            dlen = lzond + flanc;
            dlen = (((pos + dlen) + flanc) < (ldna) ? dlen + flanc : (ldna) - pos);
            rez = new String(dna.substring(pos, pos + dlen));

        } else {
            dlen = lzond + pos;
            pos = 0;
            dlen = ((pos + dlen) + flanc) < (ldna) ? dlen + flanc : (ldna) - pos;

            rez = new String(dna.substring(pos, pos + dlen));

        }
        return rez;

    }

    /**
     * Finds the probe's first and last 30 characters by best position-wise equality and returns
     * the span between them widened by flanc. The '*' padding on both sides never equals a base
     * under Compar, so the ends can overhang dna and the result can contain '*'. The start is
     * searched left to right over the first three quarters of the padded string, the end right to
     * left down to start + half the probe length. An exact occurrence returns ZOND, which needs at
     * least 30 characters.
     */
    String BeginEndCompar(String dna, String ZOND, int flanc, boolean strong) {

        String zvezd = "***************************************************************************************************************************************************************";
        dna = new String(zvezd.concat(dna).concat(zvezd));
        int ramka = 30;

        int i, max, sovp;
        
        String zond, rez = "";
        int found = dna.indexOf(ZOND);

        if (found > -1) {
            return ZOND;
        }

        int lZOND = ZOND.length();
        int ldna = dna.length();
        int ldna2 = (int) (ldna * 0.75);
        int lZOND2 = (int) (lZOND * 0.5);

        int lzond;

        int begin = 1;
        int end = 1;

        max = 0;
        zond = ZOND.substring(0, ramka);
        lzond = zond.length();

        // ищем начало зонда ==================================
        for (i = 0; i < ((ldna2 - lzond) + 1); i++) {
            sovp = Compar(dna.substring(i, i + lzond), zond);
            if (sovp > max) {
                max = sovp;
                begin = i;
            }
        }
        // ramka * 0.7 is 21, so at least 21 of the 30 characters must agree; the end uses the same
        // rule.
        if (max < ramka * 0.7) {
            begin = -1;
        }
        // ищем конец зонда ====================================================================
        zond = ZOND.substring(lZOND - ramka, lZOND);
        lzond = zond.length();
        max = 0;
        for (i = (ldna - ramka); i > begin + lZOND2; i--) {
            sovp = Compar(dna.substring(i, i + lzond), zond);
            if (sovp > max) {
                max = sovp;
                end = i + lzond;
            }
        }

        if (max < ramka * 0.7) {
            end = -1;
        }
        // ==================================================================

        if (begin >= 0 && end >= 0) {

            // A start within flanc of 0 keeps its position rather than moving to 0, and the end is
            // widened only when the whole flanc fits.
            begin = ((begin > flanc) ? begin - flanc : begin);
            end = ((end + flanc) <= ldna) ? end + flanc : end;
            rez = new String(dna.substring(begin, end));
        } else {
            // If either end is missing, strong gives '' and otherwise ObrezkaCompar runs on the
            // padded string.
            if (strong) {
                return "";
            } else {
                rez = ObrezkaCompar(dna, ZOND, flanc);
            }
        }
        return rez;

    }

    /**
     * Finds zond exactly or with up to three characters trimmed from its ends, returning where the
     * untrimmed probe would start. Order: full, minus last 1, minus first 1, minus last 2, minus
     * first 2, minus one at each end, minus two at each end, minus first 3, minus last 3. E.g.
     * "ACGTACGT" absent but "CGTACGT" at 10 gives 9. A trimmed hit near the start can give a
     * negative result, which PCR treats as not found; zond needs at least 4 characters.
     */
    public int FindFast(String dna, String zond) {
        int lzond = zond.length();
        int found;
        found = dna.indexOf(zond);
        if (found > -1) {
            return found;
        }

        found = dna.indexOf(zond.substring(0, lzond - 1));
        if (found > -1) {
            return found;
        }

        found = dna.indexOf(zond.substring(1, lzond));
        if (found > -1) {
            return found - 1;
        }

        found = dna.indexOf(zond.substring(0, lzond - 2));
        if (found > -1) {
            return found;
        }

        found = dna.indexOf(zond.substring(2, lzond));
        if (found > -1) {
            return found - 2;
        }

        found = dna.indexOf(zond.substring(1, lzond - 1));
        if (found > -1) {
            return found - 1;
        }

        found = dna.indexOf(zond.substring(2, lzond - 2));
        if (found > -1) {
            return found - 2;
        }
        found = dna.indexOf(zond.substring(3, lzond));
        if (found > -1) {
            return found - 3;
        }

        found = dna.indexOf(zond.substring(0, lzond - 3));
        if (found > -1) {
            return found;
        }

        return -1;
    }

    /**
     * Returns the exact index of zond if present, else the first window with the most Matrix
     * matches under ComparChar, reusing STRF for every window. The best needs at least 10 matching
     * positions whatever the probe length, so a probe under 10 characters is found only exactly;
     * e.g. a 20-character primer whose best window matches 14 returns it, 9 returns -1. When dna
     * is shorter than zond no window is scanned and -1 results.
     */
    public int FindCompar(String dna, char[] zond) {

        int lzond = zond.length;

        int found = dna.indexOf(new String(zond));
        if (found > -1) {
            return found;
        }

        char[] STRF = new char[lzond];

        int ldna = dna.length();

        int i, max, sovp, begin = 1;

        max = 0;
        for (i = 0; i < ((ldna - lzond) + 1); i++) {
            
            dna.getChars(i, i + lzond, STRF, 0);
            sovp = ComparChar(STRF, zond);

            if (sovp > max) {
                max = sovp;
                begin = i;
            }
        }

        if (max < 10) {
            begin = -1;
        }
        return begin;
    }

    /**
     * Slices dna around the probe using HASH2, which HASH_dna_2 must have built from the same dna.
     * For each start i it counts how many sampled probe 9-mers have the same code as dna's 9-mer
     * at i + ii, separately for zond and its reverse complement, and keeps the first start with
     * the most hits. The best needs 5 hits; the complement wins only with strictly more and its
     * slice is reverse-complemented. An exact occurrence of either strand returns zond itself.
     */
    String PreFindHASH_2(String dna, String zond, int prohody, int flanc) {

        Lev academik = new Lev();
        String rez = "";
        int i, ii, ramka = 9;

        String czond = new String(academik.CompPal(zond));
        int lzond = zond.length();
        int ldna = dna.length();
        if ((dna.indexOf(zond) > -1) || (dna.indexOf(czond) > -1)) {
            return zond;
        }

        // поиск попиксельный ----------------------------
        int[] hDNA = new int[ldna + 1];
        int[] hZOND = new int[lzond + 1];
        int[] hZONDcomp = new int[lzond + 1];

        String tmp;
        int hD, hZ, dlen, pos1 = -1, max1 = 0, sovp, pos2 = -1, max2 = 0, StepObrezki;

        if (lzond < 5) {
            return "";
        }
        // E.g. lzond 300 with prohody 30 gives step 10, so 30 of the 292 windows are compared per
        // start; probes under 100 characters use step 2.
        StepObrezki = lzond / prohody;
        if (StepObrezki < 8) {
            StepObrezki = 8;
        }
        if (lzond < 100) {
            StepObrezki = 2;
        }

        for (i = 0; i < lzond - ramka + 1; i++) {
            tmp = zond.substring(i, i + ramka);
            hZOND[i] = HASH_Calc(tmp);
            tmp = czond.substring(i, i + ramka);
            hZONDcomp[i] = HASH_Calc(tmp);

        }

        // Work grows with (ldna - lzond) times the number of sampled windows, so a long dna with a
        // small step is slow.
        for (i = 0; i < (ldna - lzond) + 1; i++) {
            for (ii = 0; ii < lzond - ramka + 1; ii = ii + StepObrezki) {
                hD = HASH2[i + ii];
                hZ = hZOND[ii];
                if (hZ == hD) {
                    hDNA[i]++;
                }
            }
        }

        for (i = 0; i < (ldna - lzond) + 1; i++) {
            sovp = hDNA[i];
            if (sovp > max1) {
                max1 = sovp;
                pos1 = i;
            }
        }

        hDNA = null;

        int[] hDNAcomp = new int[ldna + 1];

        for (i = 0; i < (ldna - lzond) + 1; i++) {
            for (ii = 0; ii < lzond - ramka + 1; ii = ii + StepObrezki) {
                hD = HASH2[i + ii];
                hZ = hZONDcomp[ii];
                if (hZ == hD) {
                    hDNAcomp[i]++;
                }
            }
        }

        for (i = 0; i < (ldna - lzond) + 1; i++) {
            sovp = hDNAcomp[i];
            if (sovp > max2) {
                max2 = sovp;
                pos2 = i;
            }
        }
        hDNAcomp = null;

        if (pos1 < 0 && pos2 < 0) {
            return rez;
        }
        if (max1 < 5 && max2 < 5) {
            return rez;
        }
        if (max1 >= max2) {

            if (pos1 > flanc) {
                pos1 = pos1 - flanc;
                dlen = lzond + flanc;
                // E.g. raw start 1000, flanc 200, lzond 300, ldna 5000: start 800, length 500 then
                // 700, giving dna[800, 1500); the next check clips to dna's end.
                dlen = (((pos1 + dlen) < (ldna) ? dlen + flanc : (ldna) - pos1));

                if (pos1 + dlen > ldna) {
                    dlen = ldna - pos1;
                }
                rez = new String(dna.substring(pos1, pos1 + dlen));
            } else {
                dlen = lzond + pos1;
                pos1 = 0;
                dlen = ((pos1 + dlen) < (ldna) ? dlen + flanc : (ldna) - pos1);
                if (pos1 + dlen > ldna) {
                    dlen = ldna - pos1;
                }
                rez = new String(dna.substring(pos1, pos1 + dlen));

            }
        } else {
            if (pos2 > flanc) {
                pos2 = pos2 - flanc;
                dlen = lzond + flanc;
                dlen = (((pos2 + dlen) < (ldna) ? dlen + flanc : (ldna) - pos2));

                if (pos2 + dlen > ldna) {
                    dlen = ldna - pos2;
                }
                rez = new String(dna.substring(pos2, pos2 + dlen));
                rez = new String(academik.CompPal(rez));
            } else {
                dlen = lzond + pos2;
                pos2 = 0;
                dlen = ((pos2 + dlen) < (ldna) ? dlen + flanc : (ldna) - pos2);
                if (pos2 + dlen > ldna) {
                    dlen = ldna - pos2;
                }
                rez = new String(dna.substring(pos2, pos2 + dlen));
                rez = new String(academik.CompPal(rez));
            }
        }
        return rez;
    }

    /**
     * Creates the list on first use of a key; the put stores the new list and re-stores an
     * existing one.
     */
    private void addValuePair(Integer key, Integer value) {
        List<Integer> list = HASH3b.get(key);
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        list.add(value);
        HASH3b.put(key, list);
    }

    /**
     * Records every start position of each 9-mer code in HASH3b, after the same 16-'A' padding as
     * HASH_dna; it also replaces HASH with an empty 600000-entry array.
     */
    public void HASH3big(String dna) {

        dna = new String(dna).concat("AAAAAAAAAAAAAAAA");
        int i;
        HASH = new String[600000];
        String str;
        int kv;
        int ldna = dna.length();
        for (i = 0; i < ldna - 8; i++) {
            str = new String(dna.substring(i, i + 9));
            kv = HASH_Calc(str);
            addValuePair(kv, i);

        }

        System.out.print("Ok HASH_3_big\r\n");

    }

    /**
     * Helpers for the alignment fills; the four-argument forms combine the 0 floor, the diagonal
     * and the two gap tables in one call, and the double versions serve SWA_cut_zond_deltaG.
     */
    public int max(int x1, int x2) {
        return x1 > x2 ? x1 : x2;
    }

    public int max(int x1, int x2, int x3) {
        return max(x1, max(x2, x3));
    }

    public int max(int x1, int x2, int x3, int x4) {
        return max(max(x1, x2), max(x3, x4));
    }

    public double max(double x1, double x2) {
        return x1 > x2 ? x1 : x2;
    }

    public double max(double x1, double x2, double x3) {
        return max(x1, max(x2, x3));
    }

    public double max(double x1, double x2, double x3, double x4) {
        return max(max(x1, x2), max(x3, x4));
    }

    public double min(double x1, double x2) {
        return x1 < x2 ? x1 : x2;
    }

    public double min(double x1, double x2, double x3) {
        return min(x1, min(x2, x3));
    }

    public double min(double x1, double x2, double x3, double x4) {
        return min(min(x1, x2), min(x3, x4));
    }

    /**
     * Marks '|' where Matrix gives 1 for the pair at each position and ' ' elsewhere, over the
     * shorter string's length. Since N on either side matches anything, a '-' opposite an N is
     * marked '|'.
     */
    String Palki(String s1, String s2) {

        if (Matrix == null) {
            Matrix_Create();
        }

        int i;
        int len = Math.min(s1.length(), s2.length());
        StringBuilder rez = new StringBuilder("");
        for (i = 0; i < len; i++) {
            if (Matrix[s1.charAt(i)][s2.charAt(i)] == 1) {
                rez.append('|');
            } else {
                rez.append(' ');
            }
        }
        return rez.toString();
    }

    /**
     * Number of positions, over the shorter length, whose pair is not a Matrix match; identical
     * strings return 0 before Matrix is built.
     */
    int CountOne(String s1, String s2) {

        if (s1.equals(s2)) {
            return 0;
        }
        if (Matrix == null) {
            Matrix_Create();
        }

        int i;
        int rez = 0;
        int len = Math.min(s1.length(), s2.length());

        for (i = 0; i < len; i++) {
            if (Matrix[s1.charAt(i)][s2.charAt(i)] != 1) {
                rez++;
            }
        }
        return rez;
    }

    /**
     * Reads the whole file decoded as windows-1251 in 8192-character chunks and splits on "\n", so
     * lines from CRLF files keep a trailing "\r", and String.split drops trailing empty strings. A
     * read error is logged at SEVERE and rethrown.
     */
    String[] LoadLines(File file) throws IOException {
        InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "CP1251");
        char cbuf[] = new char[8192];
        StringBuilder sb = new StringBuilder();
        try {
            int read;
            while ((read = isr.read(cbuf)) != -1) {
                sb.append(cbuf, 0, read);
            }
        } catch (IOException ex) {
            Logger.getLogger(Lev.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
        String s = sb.toString();
        isr.close();
        String csv_lines[] = s.split("\n");
        return csv_lines;
    }

    /**
     * Counts mismatching positions that directly follow another mismatch, so a run of k mismatches
     * adds k - 1; e.g. match, mismatch, mismatch, mismatch, match, mismatch gives 2. Identical
     * strings return 0.
     */
    int CountTwo(String s1, String s2) {

        if (s1.equals(s2)) {
            return 0;
        }
        if (Matrix == null) {
            Matrix_Create();
        }

        int rez = 0;
        boolean first = false;
        int len = Math.min(s1.length(), s2.length());
        for (int i = 0; i < len; i++) {
            if (Matrix[s1.charAt(i)][s2.charAt(i)] == 1) {
                first = false;
            } else {
                if (first) {
                    rez++;
                } else {
                    first = true;
                }
            }
        }
        return rez;
    }

    /**
     * Uses affin_cost 0.5.
     */
    void SWA_cut_zond(String s1, String s2, int match, int mismatch, int g_open, int g_ext) {
        SWA_cut_zond(s1, s2, match, mismatch, g_open, g_ext, 0.5);

    }

    /**
     * Aligns the whole probe s2 to a stretch of s1 with affine gaps and scores floored at 0,
     * ending the alignment at the probe's last character. s1 is padded with '*' on both sides, and
     * '*' matches nothing in the probe but N, so a probe overhanging the DNA gets mismatch columns
     * there instead of needing gaps. The traceback runs from the best cell of the last column to
     * (0, 0), and the '-' columns at both ends of the probe row are then cut so dna_out covers
     * only the probe's span.
     */
    void SWA_cut_zond(String s1, String s2, int match, int mismatch, int g_open, int g_ext, double affin_cost) {

        if (Matrix == null) {
            Matrix_Create();
        }

        s1 = mDNA2(s1);
        s2 = mDNA2(s2);

        String zvezd = "****************************************************************************************************************************************************************";
        s1 = new String(zvezd.concat(s1).concat(zvezd));
        int LARGE_NUMBER = 1 << 16;// not determine infinity w/ float (32bit) as we'll be addin 2*LARGENUMBER
        // Opening a gap costs g_open + g_ext and each further column g_ext; with Lev's defaults 14
        // then 4.
        int NEW_GAP_COST = g_open + g_ext;

        int n = s1.length() + 1;
        int m = s2.length() + 1;
        if (n < 5) {
            percent = 0;
            return;
        }

        int[][] r;	// will track what happens if last column is gapped
        int[][] t;	// will track what happens if last row among alignment is gapped
        int[][] s;	// will track the best possible alignments of the pair

        int compar;
        r = new int[n][m];
        t = new int[n][m];
        s = new int[n][m];
        int j = 0;
        int i;
        s[i = 0][j] = 0;
        t[i][j] = 0;
        r[i][j] = 0;

        // Edges charge a gap from the corner, e.g. row 3 of column 0 is -10 - 3 * 4 = -22 with the
        // defaults, and the gap table that cannot occur on each edge gets -LARGE_NUMBER.
        while (++i < n) {
            s[i][j] = t[i][j] = -g_open - i * g_ext;
            r[i][j] = -LARGE_NUMBER;
        }

        while (++j < m) {
            s[0][j] = r[0][j] = -g_open - j * g_ext;
            t[0][j] = -LARGE_NUMBER;
        }

//	Fill matrixes
        
        for (i = 1; i < n; i++) {
            for (j = 1; j < m; j++) {

                // compar is added, so mismatch is a score rather than a penalty; Lev's default of
                // 0 means a mismatch neither gains nor loses.
                compar = ((Matrix[s1.charAt(i - 1)][s2.charAt(j - 1)]) == 1 ? match : mismatch);

                // r ends with a gap in s1 while s2 advances, t with a gap in s2 while s1 advances;
                // each either extends its own run or opens one from s.
                r[i][j] = max(r[i][j - 1] - g_ext, s[i][j - 1] - NEW_GAP_COST);
                t[i][j] = max(t[i - 1][j] - g_ext, s[i - 1][j] - NEW_GAP_COST);

                s[i][j] = max(0, s[i - 1][j - 1] + compar, r[i][j], t[i][j]);

            }
        }

//	Traceback
        i = n - 1;
        j = m - 1;
        int smax, smaxi, smaxj;
        smax = 0;
        smaxi = 0;
        smaxj = 0;
        int ti = 0;
        int tj = j;
        // Scans the last column, where the whole probe is used, for the first row with the highest
        // score; if no cell is positive the start stays at (0, 0) and the traceback takes no step.
        for (; ti < n; ti++) {
            if (s[ti][tj] > smax) {
                smax = s[ti][tj];
                smaxi = ti;
                smaxj = tj;
            }
        }
        i = smaxi;
        j = smaxj;

        StringBuilder sb1 = new StringBuilder(s1);
        StringBuilder sb2 = new StringBuilder(s2);

        
        // Follows the table that produced s, trying r, then t, then the diagonal; it keeps going
        // past zero scores to (0, 0), since the edge cells equal r on row 0 and t on column 0.
        while (true) {
            if (i > 0 || j > 0) {
                if (s[i][j] == r[i][j]) {
                    sb1.insert(i, '-');
                    j--;
                } else if (s[i][j] == t[i][j]) {
                    sb2.insert(j, '-');
                    i--;
                } else {
                    i--;
                    j--;
                }
            } else {
                break;
            }
        }

        // Both rows are cut at the same columns; sb1 can run past sb2 with the s1 characters after
        // the traceback start, and end removes those too.
        int begin = 0;
        int end = sb2.length();
        for (i = 0; i < sb2.length(); i++) {
            if (sb2.charAt(i) == '-') {
                begin = i + 1;
            } else {
                break;
            }
        }

        for (i = sb2.length() - 1; i > -1; i--) {
            if (sb2.charAt(i) == '-') {
                end = i;
            } else {
                break;
            }
        }
        dna_out = sb1.substring(begin, end).toString();
        zond_out = sb2.substring(begin, end).toString();
        palki = Palki(dna_out, zond_out);
        sovp = 0;

        // Each '|' adds 1 and each non-'|' column after another non-'|' adds affin_cost, so a run
        // of k such columns adds (k - 1) * affin_cost. E.g. palki "|| |   |" gives 4 + 2 * 0.5 =
        // 5.0 over 8 columns, percent 62.5.
        for (i = 0; i < palki.length(); i++) {

            if (palki.charAt(i) == '|') {
                sovp++;
            } else {
                if (i > 0) {
                    if (palki.charAt(i - 1) == ' ') {
                        sovp = (float) (sovp + affin_cost);
                    }

                }
            }

        }

        percent = 100 * sovp / zond_out.length();
        if (percent > 99.999) {
            str_percent = "100";
        }
        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);
        }

    }

    /**
     * Uses the same tables as SWA_cut_zond without padding, but the traceback starts at the
     * bottom-right corner, so both strings are aligned to their last characters; the columns are
     * then cut to where neither row is in a leading or trailing '-' run. Identical inputs return
     * at once with percent 100; a cleaned s1 under 4 characters sets percent 0 and returns,
     * leaving dna_out, zond_out, palki and sovp from the previous call.
     */
    void SWA_direct(String s1, String s2, int match, int mismatch, int g_open, int g_ext, double affin_cost) {
        if (Matrix == null) {
            Matrix_Create();
        }

        if (s1.equals(s2)) {
            dna_out = s1;
            zond_out = s2;
            palki = Palki(dna_out, zond_out);
            sovp = s1.length();
            percent = 100;
            return;
        }

        s1 = mDNA2(s1);
        s2 = mDNA2(s2);

        int LARGE_NUMBER = 1 << 16;// not determine infinity w/ float (32bit) as we'll be addin 2*LARGENUMBER
        int NEW_GAP_COST = g_open + g_ext;

        int n = s1.length() + 1;
        int m = s2.length() + 1;
        if (n < 5) {
            percent = 0;
            return;
        }

        if (n > 4100) {
            System.out.print("n=" + n + "\r\n");
        }
        if (m > 4100) {
            System.out.print("m=" + m + "\r\n");
        }

        int[][] r;	// will track what happens if last column is gapped
        int[][] t;	// will track what happens if last row among alignment is gapped
        int[][] s;	// will track the best possible alignments of the pair

        int compar;
        r = new int[n][m];
        t = new int[n][m];
        s = new int[n][m];
        int j = 0;
        int i;
        s[i = 0][j] = 0;
        t[i][j] = 0;
        r[i][j] = 0;

        while (++i < n) {
            s[i][j] = t[i][j] = -g_open - i * g_ext;
            r[i][j] = -LARGE_NUMBER;
        }

        while (++j < m) {
            s[0][j] = r[0][j] = -g_open - j * g_ext;
            t[0][j] = -LARGE_NUMBER;
        }

//	Fill matrixes
        for (i = 1; i < n; i++) {
            for (j = 1; j < m; j++) {

                compar = ((Matrix[s1.charAt(i - 1)][s2.charAt(j - 1)]) == 1 ? match : mismatch);

                r[i][j] = max(r[i][j - 1] - g_ext, s[i][j - 1] - NEW_GAP_COST);
                t[i][j] = max(t[i - 1][j] - g_ext, s[i - 1][j] - NEW_GAP_COST);
                s[i][j] = max(0, s[i - 1][j - 1] + compar, r[i][j], t[i][j]);

            }
        }

//	Traceback
        i = n - 1;
        j = m - 1;
        StringBuilder sb1 = new StringBuilder(s1);
        StringBuilder sb2 = new StringBuilder(s2);

        while (true) {
            if (i > 0 || j > 0) {
                if (s[i][j] == r[i][j]) {
                    sb1.insert(i, '-');
                    j--;
                } else if (s[i][j] == t[i][j]) {
                    sb2.insert(j, '-');
                    i--;
                } else {
                    i--;
                    j--;
                }
            } else {
                break;
            }
        }

        r = null;
        s = null;
        t = null;

        int begin1 = 0;
        int begin2 = 0;
        int end1 = sb1.length();
        int end2 = sb2.length();

        for (i = 0; i < sb1.length(); i++) {
            if (sb1.charAt(i) == '-') {
                begin1 = i + 1;
            } else {
                break;
            }
        }

        for (i = sb1.length() - 1; i > -1; i--) {
            if (sb1.charAt(i) == '-') {
                end1 = i;
            } else {
                break;
            }
        }
        for (i = 0; i < sb2.length(); i++) {
            if (sb2.charAt(i) == '-') {
                begin2 = i + 1;
            } else {
                break;
            }
        }

        for (i = sb2.length() - 1; i > -1; i--) {
            if (sb2.charAt(i) == '-') {
                end2 = i;
            } else {
                break;
            }
        }

        // E.g. sb1 "--ACGT" and sb2 "TTAC--" give begin 2 and end 4, leaving "AC" over "AC".
        int begin = begin1 > begin2 ? begin1 : begin2;
        int end = end1 < end2 ? end1 : end2;

        dna_out = sb1.substring(begin, end).toString();
        zond_out = sb2.substring(begin, end).toString();
        palki = Palki(dna_out, zond_out);
        sovp = 0;

        for (i = 0; i < palki.length(); i++) {
            if (palki.charAt(i) == '|') {
                sovp++;
            } else {
                if (i > 0) {
                    if (palki.charAt(i - 1) == ' ') {
                        sovp = (float) (sovp + affin_cost);
                    }
                }
            }
        }

        percent = 100 * sovp / zond_out.length();
        if (percent > 99.999) {
            str_percent = "100";
        }
        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);
        }
    }

    /**
     * Variant of SWA_cut_zond on double tables, where a matching column scores 3 times BR_ddG of
     * the s1 pair at i - 1 and i, and only when that column and the next both match under Matrix;
     * other columns score mismatch. E.g. s1 "CG" opposite probe "CG" gives 3 * 3.6 = 10.8 for the
     * C column. Traceback, trimming and sovp follow SWA_cut_zond.
     */
    void SWA_cut_zond_deltaG(String s1, String s2, int match, int mismatch, int g_open, int g_ext, double affin_cost) {

        if (Matrix == null) {
            Matrix_Create();
        }

        s1 = mDNA2(s1);
        s2 = mDNA2(s2);
        String zvezd = "****************************************************************************************************************************************************************";
        s1 = new String(zvezd.concat(s1).concat(zvezd));
        double LARGE_NUMBER = 1 << 16;// not determine infinity w/ float (32bit) as we'll be addin 2*LARGENUMBER
        double NEW_GAP_COST = g_open + g_ext;

        int n = s1.length() + 1;
        int m = s2.length() + 1;
        if (n < 5) {
            percent = 0;
            return;
        }

        double[][] r;	// will track what happens if last column is gapped
        double[][] t;	// will track what happens if last row among alignment is gapped
        double[][] s;	// will track the best possible alignments of the pair

        double compar;
        r = new double[n][m];
        t = new double[n][m];
        s = new double[n][m];
        int j = 0;
        int i;
        s[i = 0][j] = 0;
        t[i][j] = 0;
        r[i][j] = 0;

        while (++i < n) {
            s[i][j] = t[i][j] = -g_open - i * g_ext;
            r[i][j] = -LARGE_NUMBER;
        }

        while (++j < m) {
            s[0][j] = r[0][j] = -g_open - j * g_ext;
            t[0][j] = -LARGE_NUMBER;
        }

//	Fill matrixes
        String ss1 = new String(s1.concat(" "));
        String ss2 = new String(s2.concat(" "));
        for (i = 1; i < n; i++) {
            for (j = 1; j < m; j++) {

                // вес совпадения - по энергии динуклеотида
                if (Matrix[s1.charAt(i - 1)][ss2.charAt(j - 1)] == 1 && Matrix[ss1.charAt(i)][ss2.charAt(j)] == 1) {
                    compar = 3.0 * BR_ddG(s1.substring(i - 1, i + 1));
                } else {
                    compar = mismatch;
                }

                r[i][j] = max(r[i][j - 1] - g_ext, s[i][j - 1] - NEW_GAP_COST);
                t[i][j] = max(t[i - 1][j] - g_ext, s[i - 1][j] - NEW_GAP_COST);
                s[i][j] = max(0, s[i - 1][j - 1] + compar, r[i][j], t[i][j]);

            }
        }

//	Traceback
        i = n - 1;
        j = m - 1;
        double smax;
        int smaxi, smaxj;
        smax = 0;
        smaxi = 0;
        smaxj = 0;
        int ti = 0;
        int tj = j;
        for (; ti < n; ti++) {
            if (s[ti][tj] > smax) {
                smax = s[ti][tj];
                smaxi = ti;
                smaxj = tj;
            }
        }
        i = smaxi;
        j = smaxj;
        StringBuilder sb1 = new StringBuilder(s1);
        StringBuilder sb2 = new StringBuilder(s2);

        while (true) {
            if (i > 0 || j > 0) {
                if (s[i][j] == r[i][j]) {
                    sb1.insert(i, '-');
                    j--;
                } else if (s[i][j] == t[i][j]) {
                    sb2.insert(j, '-');
                    i--;
                } else {
                    i--;
                    j--;
                }
            } else {
                break;
            }
        }

        int begin = 0;
        int end = sb2.length();
        for (i = 0; i < sb2.length(); i++) {
            if (sb2.charAt(i) == '-') {
                begin = i + 1;
            } else {
                break;
            }
        }

        for (i = sb2.length() - 1; i > -1; i--) {
            if (sb2.charAt(i) == '-') {
                end = i;
            } else {
                break;
            }
        }

        dna_out = sb1.substring(begin, end).toString();
        zond_out = sb2.substring(begin, end).toString();
        palki = Palki(dna_out, zond_out);
        sovp = 0;

        for (i = 0; i < palki.length(); i++) {
            if (palki.charAt(i) == '|') {
                sovp++;
            } else {
                if (i > 0) {
                    if (palki.charAt(i - 1) == ' ') {
                        sovp = (float) (sovp + affin_cost);
                    }
                }
            }
        }

        percent = 100 * sovp / zond_out.length();
        if (percent > 99.999) {
            str_percent = "100";
        }
        if (percent > 99) {
            str_percent = String.format("%.2f", percent);
        } else {
            str_percent = String.format("%.1f", percent);
        }
    }

    public int ONE(char where, char what) {
        if (where == 'N' && what == 'Z') {
            return 0;
        }
        if (where == 'Z' && what == 'N') {
            return 0;
        }

        if (where == what) {
            return 1;
        }
        if (where == 'N') {
            return 1;
        }

        switch (what) {

            case 'N':
                return 1;

            case 'Y':
                if (where == 'T' || where == 'C') {
                    return 1;
                }
                return 0;
            case 'R':
                if (where == 'A' || where == 'G') {
                    return 1;
                }
                return 0;
            case 'W':
                if (where == 'A' || where == 'T') {
                    return 1;
                }
                return 0;
            case 'S':
                if (where == 'G' || where == 'C') {
                    return 1;
                }
                return 0;
            case 'K':
                if (where == 'G' || where == 'T') {
                    return 1;
                }
                return 0;
            case 'M':
                if (where == 'A' || where == 'C') {
                    return 1;
                }
                return 0;
            case 'D':
                if (where == 'A' || where == 'G' || where == 'T') {
                    return 1;
                }
                return 0;
            case 'H':
                if (where == 'A' || where == 'C' || where == 'T') {
                    return 1;
                }
                return 0;
            case 'V':
                if (where == 'A' || where == 'C' || where == 'G') {
                    return 1;
                }
                return 0;
            case 'B':
                if (where == 'C' || where == 'G' || where == 'T') {
                    return 1;
                }
                return 0;
            case 'I':
                return 1;

            default:
                return 0;

        }

    }

    /**
     * Codes 40 to 124 take in upper- and lowercase letters, '*' and '-'; other codes such as space
     * (32) stay 0. A lowercase letter matches only itself and N, so comparisons expect upper-case
     * input such as mDNA2 produces.
     */
    public void Matrix_Create() {
        Matrix = new int[256][256];
        int i, ii;

        for (i = 40; i < 125; i++) {
            for (ii = 40; ii < 125; ii++) {
                Matrix[i][ii] = ONE((char) i, (char) ii);
            }
        }

    }

    /**
     * Removes carriage returns, line feeds, tabs and NUL characters; other whitespace stays.
     */
    public String mTNR(String txt) {
        txt = txt.replaceAll("\r", "");
        txt = txt.replaceAll("\n", "");
        txt = txt.replaceAll("\t", "");
        txt = txt.replaceAll("\0", "");
        return txt;
    }

    /**
     * Looks up a fixed value for a two-letter string over A, C, G, T and N, e.g. "CG" gives 3.6;
     * any other string, including lowercase, ambiguity letters or another length, gives 0, which
     * gives that deltaG column a score of 0.
     */
    public double BR_ddG(String dd) {

        double ddG = 0;

        if (dd.equals("AA")) {
            ddG = 1.9;
        }
        if (dd.equals("AC")) {
            ddG = 1.3;
        }
        if (dd.equals("AG")) {
            ddG = 1.6;
        }
        if (dd.equals("AT")) {
            ddG = 1.5;
        }
        if (dd.equals("AN")) {
            ddG = 1.575;
        }

        if (dd.equals("CA")) {
            ddG = 1.9;
        }
        if (dd.equals("CC")) {
            ddG = 3.1;
        }
        if (dd.equals("CG")) {
            ddG = 3.6;
        }
        if (dd.equals("CT")) {
            ddG = 1.6;
        }
        if (dd.equals("CN")) {
            ddG = 2.55;
        }

        if (dd.equals("GA")) {
            ddG = 1.6;
        }
        if (dd.equals("GC")) {
            ddG = 3.1;
        }
        if (dd.equals("GG")) {
            ddG = 3.1;
        }
        if (dd.equals("GT")) {
            ddG = 1.3;
        }
        if (dd.equals("GN")) {
            ddG = 2.275;
        }

        if (dd.equals("TA")) {
            ddG = 0.9;
        }
        if (dd.equals("TC")) {
            ddG = 1.6;
        }
        if (dd.equals("TG")) {
            ddG = 1.9;
        }
        if (dd.equals("TT")) {
            ddG = 1.9;
        }
        if (dd.equals("TN")) {
            ddG = 1.575;
        }

        if (dd.equals("NA")) {
            ddG = 1.575;
        }
        if (dd.equals("NC")) {
            ddG = 2.275;
        }
        if (dd.equals("NG")) {
            ddG = 2.55;
        }
        if (dd.equals("NT")) {
            ddG = 1.575;
        }
        if (dd.equals("NN")) {
            ddG = 1.994;
        }

        return ddG;
    }

    /**
     * Splits on '|' and takes fields 1, 3 and 4 as strain, anumber and gene, each without line
     * breaks, tabs or NULs; e.g. "x|A1|y|B2|C3" gives A1, B2 and C3. Fewer than five fields,
     * counting after split drops trailing empty ones, throws ArrayIndexOutOfBoundsException.
     * Without '|', all three get the whole cleaned name.
     */
    public void FName_split(String FName) {
        String[] temp2;
                
        strain = "";
        anumber = "";
        gene = "";

                
        if (FName.indexOf("|") > -1) {
            
            temp2 = FName.split("\\|");
            strain = new String(mTNR(temp2[1]));
            anumber = new String(mTNR(temp2[3]));
            gene = new String(mTNR(temp2[4]));
            
        } else {
            strain = new String(mTNR(FName));
            anumber = new String(mTNR(FName));
            gene = new String(mTNR(FName));
        }

    }

    /**
     * Renders dna_out, palki and zond_out as text with "\r\n" line ends. Modes "100" and "100/10"
     * print blocks of 100 columns, three lines each plus a blank line, each line starting with a
     * space, and "100/10" adds a space after every 10 columns; "line" prints the three rows
     * unbroken; any other mode returns just "\r\n".
     */
    String FormatAlign(String mode) {

        String rez = "\r\n";
        int lrez, ii;
        int i;

        if (mode.equals("100/10") || mode.equals("100")) {
            String p10 = "";
            if (mode.equals("100/10")) {
                p10 = " ";
            }

            i = 0;
            String rez1, rez2, rez3;
            lrez = dna_out.length();
            String r1 = "";
            String r2 = "";
            String r3 = "";

            // Padding by 120 spaces lets the last block read 100 columns past its start when the
            // rows end sooner, and the do-while still prints one blank block for an empty dna_out.
            // E.g. 250 columns give blocks starting at 0, 100 and 200.
            String space120 = "                                                                                                                        ";
            r1 = new String(dna_out + space120);
            r2 = new String(palki + space120);
            r3 = new String(zond_out + space120);
            do {

                rez1 = " ";
                rez2 = " ";
                rez3 = " ";

                for (ii = 0; ii < 100; ii += 10) {
                    rez1 = rez1 + r1.substring(i + ii, i + ii + 10) + p10;
                    rez2 = rez2 + r2.substring(i + ii, i + ii + 10) + p10;
                    rez3 = rez3 + r3.substring(i + ii, i + ii + 10) + p10;

                }
                rez += rez1 + "\r\n";
                rez += rez2 + "\r\n";
                rez += rez3 + "\r\n";
                rez += "\r\n";
                i = i + 100;

            } while (i < lrez);
        }

        if (mode.equals("line")) {
            rez = "\r\n" + dna_out + "\r\n";
            rez += palki + "\r\n";
            rez += zond_out + "\r\n";
            rez += "\r\n";
        }

        return rez;

    }

}
