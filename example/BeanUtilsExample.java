/*
 * Fills a Book from a map whose id value is text, prints the names of the changed fields and the
 * Book, then prints the fields in which it differs from a second Book.
 */
import com.zenlator.brick.utils.BeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BeanUtilsExample: fills a bean from a map, then compares two beans.
 * Run after the build: java -cp target/classes example/BeanUtilsExample.java
 */
public class BeanUtilsExample {

    static class Book {
        Long id;
        String title;
        Integer pages;

        @Override
        public String toString() {
            return "Book{id=" + id + ", title=" + title + ", pages=" + pages + "}";
        }
    }

    public static void main(String[] args) {
        Map<String, Object> source = new HashMap<>();
        // This is text going into a Long field; the tests show such text is parsed into the
        // field's type.
        source.put("id", "7");
        source.put("title", "Proofs");
        source.put("pages", 120);

        Book book = new Book();
        List<String> changed = BeanUtils.copyMapToBeanProperties(source, book, null, null);
        System.out.println("changed: " + changed);
        System.out.println("book: " + book);

        Book other = new Book();
        // With the parsed id 7 and pages equal, only title holds a different value from book.
        other.id = 7L;
        other.title = "Algorithms";
        other.pages = 120;
        System.out.println("differs in: " + BeanUtils.compareObjDiffParams(book, other, null, null));
    }
}
