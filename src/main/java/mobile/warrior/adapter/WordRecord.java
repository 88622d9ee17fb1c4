/*
 * A plain holder for one word row: its database id, the word and its meaning.
 */
package mobile.warrior.adapter;

public class WordRecord {

    public int id;
    public String word;
    public String meaning;

    public WordRecord(int id, String word, String meaning) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
    }
}
