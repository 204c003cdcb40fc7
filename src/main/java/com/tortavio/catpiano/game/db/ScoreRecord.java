package com.tortavio.catpiano.game.db;

/**
 * Holds one score with its date and orders records ascending by score; its defaults, an empty date
 * and -1, match the empty slots the database seeds.
 */
public class ScoreRecord implements Comparable<ScoreRecord> {
    public String date = "";
    public int score = -1;

    public ScoreRecord() {
    }

    public ScoreRecord(String date, int score) {
        this.date = date;
        this.score = score;
    }

    @Override
    public int compareTo(ScoreRecord other) {
        return score > other.score ? 1 :
                (score < other.score ? -1 : 0);
    }
}
