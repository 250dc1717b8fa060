// Stand-in for Brigadier (the host's command library), written for the Gost mod's calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list = new ArrayList<>();

    /** Keeps the first suggestion of each text, sorted by text ignoring case. */
    public Suggestions(List<Suggestion> suggestions) {
        for (Suggestion s : suggestions) {
            if (list.stream().noneMatch(t -> t.getText().equals(s.getText()))) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public List<Suggestion> getList() {
        return list;
    }
}
