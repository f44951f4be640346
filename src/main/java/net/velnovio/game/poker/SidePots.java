package net.velnovio.game.poker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Scompone il piatto in main e side pot secondo quanto ha versato ciascun giocatore. */
final class SidePots {

    /** Quota di piatto: importo e chi puo' vincerla, {@code returned} se e' una puntata non chiamata da restituire. */
    record Slice(int amount, List<Integer> eligible, boolean returned) {}

    private SidePots() {}

    static List<Slice> build(int[] committed, boolean[] folded) {
        TreeSet<Integer> levels = new TreeSet<>();
        for (int c : committed) {
            if (c > 0) {
                levels.add(c);
            }
        }
        List<Slice> slices = new ArrayList<>();
        int previous = 0;
        int dead = 0;
        for (int level : levels) {
            int amount = 0;
            int contributors = 0;
            List<Integer> eligible = new ArrayList<>();
            for (int i = 0; i < committed.length; i++) {
                int part = Math.min(committed[i], level) - Math.min(committed[i], previous);
                amount += part;
                if (part > 0) {
                    contributors++;
                }
                if (!folded[i] && committed[i] >= level) {
                    eligible.add(i);
                }
            }
            previous = level;
            if (eligible.isEmpty()) {
                // nessun contendente attivo a questo livello: l'importo passa alla fetta successiva
                dead += amount;
                continue;
            }
            boolean uncalled = contributors == 1 && eligible.size() == 1 && dead == 0;
            slices.add(new Slice(amount + dead, eligible, uncalled));
            dead = 0;
        }
        // le fiches morte rimaste vanno all'ultima fetta
        if (dead > 0 && !slices.isEmpty()) {
            Slice last = slices.remove(slices.size() - 1);
            slices.add(new Slice(last.amount() + dead, last.eligible(), false));
        }
        return slices;
    }
}
