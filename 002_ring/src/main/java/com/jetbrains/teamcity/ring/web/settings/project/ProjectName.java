/*
 * Splits a project name into lower-case words and compares two such names for identity,
 * containment and similarity. parse passes letters to a builder that groups them into words, and
 * the constructor joins the words into one string and records the offsets where words start and
 * end. isSameAs compares the joined strings, while the other two comparisons go through contains,
 * which matches another name's words in order and only at word edges.
 */
package com.jetbrains.teamcity.ring.web.settings.project;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ProjectName {
  @NotNull
  private final String myNormalizedName;
  @NotNull
  private final List<String> myWords;
  @NotNull
  private final Set<Integer> myWordBounds;

  private ProjectName(@NotNull List<String> words) {
    myNormalizedName = StringUtil.join(words, "");
    myWords = words;

    // Offsets of every word start and end in myNormalizedName; for the words team, city the set is
    // {0, 4, 8}.
    myWordBounds = new HashSet<Integer>();
    myWordBounds.add(0);
    int i = 0;
    for (String word : words) {
      i += word.length();
      myWordBounds.add(i);
    }
  }

  @NotNull
  static ProjectName parse(@NotNull String string) {
    final ProjectNameBuilder builder = new ProjectNameBuilder();

    boolean hasLowerCaseLetter = false;
    // Only ASCII letters build words, and any other character, digits included, ends a word and is
    // dropped; TeamCity gives team, city, but HTMLParser stays one word, htmlparser, since no
    // lower-case letter comes before the capitals.
    for (char symbol : string.toCharArray()) {
      if (isLowerCaseLetter(symbol)) {
        builder.appendLetter(symbol);
        hasLowerCaseLetter = true;
      } else if (isUpperCaseLetter(symbol)) {
        if (hasLowerCaseLetter) {
          builder.finishWord();
          hasLowerCaseLetter = false;
        }
        builder.appendLetter(Character.toLowerCase(symbol));
      } else {
        builder.finishWord();
      }
    }

    return builder.build();
  }

  public boolean isSameAs(@NotNull ProjectName that) {
    return myNormalizedName.equals(that.myNormalizedName);
  }

  public boolean isSimilarTo(@NotNull ProjectName that) {
    return contains(that.myWords) || that.contains(myWords);
  }

  /**
   * Counts the words in the longest tail of that's words found here; for that = my, team, city and
   * this = teamcity, the full list fails on my, while team, city matches and gives 2.
   */
  public int computeSimilarity(@NotNull ProjectName that) {
    final List<String> thoseWords = that.myWords;
    final int thoseWordsCount = thoseWords.size();
    for (int i = 0; i < thoseWordsCount; i++)
      if (contains(thoseWords.subList(i, thoseWordsCount)))
        return thoseWordsCount - i;
    return 0;
  }

  private boolean contains(@NotNull List<String> words) {
    boolean hasLongWord = false;

    int i = 0;
    for (String thatWord : words) {
      // Only the first occurrence is tried, even if a later one would fall on a word edge.
      final int newI = myNormalizedName.indexOf(thatWord, i);
      if (newI == -1)
        return false;
      // A gap between matches is allowed only when both the previous end and the new start are
      // word edges; in teamcity, eamc fails because offset 1 is not an edge.
      if (newI != i && (!myWordBounds.contains(i) || !myWordBounds.contains(newI)))
        return false;
      if (!hasLongWord && thatWord.length() > 2)
        hasLongWord = true;
      i = newI + thatWord.length();
    }

    // At least one matched word must be longer than two letters, so an empty list or short words
    // alone return false.
    return myWordBounds.contains(i) && hasLongWord;
  }

  private static boolean isLowerCaseLetter(char symbol) {
    return 'a' <= symbol && symbol <= 'z';
  }

  private static boolean isUpperCaseLetter(char symbol) {
    return 'A' <= symbol && symbol <= 'Z';
  }

  private static class ProjectNameBuilder {
    @NotNull
    private final List<String> myWords = new ArrayList<String>();
    @NotNull
    private StringBuilder myWord = new StringBuilder();

    private void appendLetter(char lowerCaseLetter) {
      myWord.append(lowerCaseLetter);
    }

    private void finishWord() {
      // Skipping empty words stops repeated separators from adding empty entries.
      if (myWord.length() > 0) {
        myWords.add(myWord.toString());
        myWord = new StringBuilder();
      }
    }

    @NotNull
    private ProjectName build() {
      finishWord();
      return new ProjectName(myWords);
    }
  }
}
