// Stand-in for the FancyShowCaseView library's queue (not served by any registry): shows its help
// overlays one after another, each once the one before it has been dismissed.
package me.toptas.fancyshowcase;

import java.util.LinkedList;

public class FancyShowCaseQueue {
    private final LinkedList<FancyShowCaseView> queue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        queue.add(view);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next != null) {
            next.setDismissCallback(this::show);
            next.show();
        }
    }
}
