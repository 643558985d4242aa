/*
 * Parses book entries from JSON arrays into public, mutable BookModel objects and stores per-book
 * key and progress pairs in the local database. jsonConvert maps each array object to one model
 * and tolerates bad entries. setUpKeyAndProgressBook reads only the first object of its array and
 * passes its "key" and "progress" pairs to HamyarDatabase.
 */
package brarera.learn.english.model.book;

import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookModel {
  public int bookId;
  public String nameEn;
  public String sliderUrl = null;
  public int level;
  public String summary;
  public String author;
  public String icon;
  public int season;
  public int numberSeason;
  public String localeBookName;
  public String translator;

  /**
   * The argument must be a JSONArray, or the cast throws. The result has one slot per element, in
   * the same order.
   */
  public static BookModel[] jsonConvert(Object result) {
    JSONArray res = (JSONArray) result;
    int size = res.length();
    BookModel[] temp = new BookModel[res.length()];
    for (int index = 0; index < size; index++) {
      try {
        JSONObject book = res.getJSONObject(index);
        BookModel bookModel = new BookModel();
        bookModel.bookId = book.getInt("bookId");
        bookModel.nameEn = book.getString("bookNameOriginal");
        // level uses optInt, so a missing or non-numeric value becomes 0. The keys read with
        // getString or getInt are required.
        bookModel.level = book.optInt("level");
        bookModel.summary = book.getString("summary");
        bookModel.author = book.getString("author");
        bookModel.icon = book.getString("iconUrl");
        bookModel.numberSeason = book.getInt("seasonNumber");
        bookModel.localeBookName = book.getString("localeBookName");
        // sliderUrl stays null unless a non-empty value is present, in which case it is passed
        // through LinkGenerator.polishLink.
        if (!book.optString("sliderUrl", "").isEmpty()) {
          bookModel.sliderUrl = LinkGenerator.polishLink(book.optString("sliderUrl"));
        }
        if (book.has("translator")) {
          bookModel.translator = book.getString("translator");
        }
        // A missing required key throws before this line, so that slot stays null; callers must
        // handle null elements.
        temp[index] = bookModel;

      } catch (Exception ignored) {
      }

    }
    return temp;
  }

  public static void setUpKeyAndProgressBook(Object result) {
    JSONArray array = (JSONArray) result;
    // Null or empty input returns without touching the database.
    if (array == null || array.length() == 0) return;
    JSONObject jsonObject = (JSONObject) array.opt(0);

    JSONArray keys = jsonObject.optJSONArray("key");
    if (keys != null) {
      String[] bookIds = new String[keys.length()];
      String[] values = new String[keys.length()];
      for (int i = 0; i < keys.length(); i++) {
        // Each entry has the form "bookId,value", so "12,40" gives the id "12" and the value "40".
        // An entry without a comma throws ArrayIndexOutOfBoundsException.
        String[] temp = keys.opt(i).toString().split(",");
        bookIds[i] = temp[0];
        values[i] = temp[1];
      }
      // Ids and values are passed as parallel arrays; index i of each array forms one pair.
      HamyarDatabase.getInstance().addAllKeysInBooks(bookIds, values);
    }
    JSONArray progress = jsonObject.optJSONArray("progress");
    if (progress != null) {
      String[] bookIds = new String[progress.length()];
      String[] values = new String[progress.length()];
      for (int i = 0; i < progress.length(); i++) {
        String[] temp = progress.opt(i).toString().split(",");
        bookIds[i] = temp[0];
        values[i] = temp[1];
      }
      HamyarDatabase.getInstance().addProgressesInBooks(bookIds, values);
    }

  }

}
