/*
 * Exercises each public BeanUtils call on small classes that have fields and no accessors. It then
 * pins the rules these calls share: text is parsed into Long and Integer fields, unchanged or
 * unparsable values stay out of the returned name lists, and scope and exclude lists filter names.
 * It also covers null arguments, which give null, an empty list or false, and comparisons that
 * pair beans with maps or a subclass with its superclass. Item, Part and Other supply matching,
 * inherited and mismatched fields, and item and map build the inputs.
 */
package com.zenlator.brick.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * BeanUtils 测试: one test a public call, then the rules those calls rest on
 *
 */
public class BeanUtilsTest {

    /**
     * The boxed fields can hold null, but total is a primitive that reads as 0, never null, which
     * the beanToMap and defaultsDeep expectations depend on.
     */
    static class Item {
        Long id;
        Integer count;
        String name;
        long total;
    }

    /**
     * Adds note so that a subclass instance can be compared against a plain Item.
     */
    static class Part extends Item {
        String note;
    }

    /**
     * Shares name with Item, holds count as a String where Item has an Integer, and has note,
     * which Item lacks.
     */
    static class Other {
        String name;
        String count;
        String note;
    }

    /**
     * total is left at its default of 0.
     */
    private static Item item(Long id, Integer count, String name) {
        Item item = new Item();
        item.id = id;
        item.count = count;
        item.name = name;
        return item;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        // A LinkedHashMap keeps insertion order, so lists returned from copying a map built here
        // follow the order of the arguments.
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments alternate key then value, and each key must be a String.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void copyMapToBeanPropertiesCopiesMatchingKeys() {
        Item target = new Item();
        // Item has no field named extra, so only name is copied and listed.
        List<String> changed = BeanUtils.copyMapToBeanProperties(map("name", "pen", "extra", 1), target, null, null);
        assertEquals(Arrays.asList("name"), changed);
        assertEquals("pen", target.name);
    }

    @Test
    public void beanToMapPutsEveryField() {
        Map<String, Object> target = new HashMap<>();
        // count is copied and listed even though it is null, total appears as 0L, and the expected
        // list follows Item's declaration order.
        List<String> copied = BeanUtils.beanToMap(item(1L, null, "pen"), target, null, null);
        assertEquals(Arrays.asList("id", "count", "name", "total"), copied);
        assertEquals(map("id", 1L, "count", null, "name", "pen", "total", 0L), target);
    }

    @Test
    public void copyMapToMapOverwritesTargetKeys() {
        // b already exists in target and is overwritten, while c stays because the source lacks
        // it.
        Map<String, Object> target = map("b", 0, "c", 3);
        List<String> copied = BeanUtils.copyMapToMap(map("a", 1, "b", 2), target, null, null);
        assertEquals(Arrays.asList("a", "b"), copied);
        assertEquals(map("a", 1, "b", 2, "c", 3), target);
    }

    @Test
    public void copyMatchesFieldsByName() {
        Other source = new Other();
        source.name = "pen";
        source.count = "3";
        source.note = "skipped";
        Item target = new Item();
        // note has no counterpart in Item and is skipped, and the text "3" is parsed into the
        // Integer count.
        assertEquals(Arrays.asList("name", "count"), BeanUtils.copy(source, target, null, null));
        assertEquals("pen", target.name);
        assertEquals(Integer.valueOf(3), target.count);
    }

    @Test
    public void defaultsDeepFillsOnlyNullFields() {
        // Only target's null fields take the source value, so name keeps "old".
        Item target = item(null, null, "old");
        List<String> changed = BeanUtils.defaultsDeep(item(1L, null, "pen"), target, null, null);
        // count is null on both sides and is still listed; total is primitive and never null.
        assertEquals(Arrays.asList("id", "count"), changed);
        assertEquals(Long.valueOf(1L), target.id);
        assertEquals("old", target.name);
    }

    @Test
    public void compareObjIntegerValueZeroesNullNumbers() {
        Item source = new Item();
        // The null Long and Integer fields become zero of their own type, while the null String
        // stays null.
        BeanUtils.compareObjIntegerValue(source, null, null);
        assertEquals(Long.valueOf(0L), source.id);
        assertEquals(Integer.valueOf(0), source.count);
        assertNull(source.name);
    }

    @Test
    public void compareObjCommaString2BraceStringWrapsEachPart() {
        Item source = item(null, null, "a,b");
        // "a,b" is split on commas and each part is wrapped in parentheses, giving (a)(b).
        BeanUtils.compareObjCommaString2BraceString(source, Arrays.asList("name"));
        assertEquals("(a)(b)", source.name);
    }

    @Test
    public void compareObjDiffParamsListsDifferingFields() {
        assertEquals(Arrays.asList("name"),
                BeanUtils.compareObjDiffParams(item(1L, 2, "pen"), item(1L, 2, "ink"), null, null));
        // Against a superclass target, the fields both objects hold are compared.
        Part part = new Part();
        part.name = "pen";
        part.note = "new";
        // Item has no note, so only name is compared and found different.
        assertEquals(Arrays.asList("name"), BeanUtils.compareObjDiffParams(part, item(null, null, "ink"), null, null));
    }

    @Test
    public void compareObjDiffPropertysListsFieldsTargetLacks() {
        // Item has name and count, even though count has another type, so only note is missing.
        assertEquals(Arrays.asList("note"), BeanUtils.compareObjDiffPropertys(new Other(), new Item(), null, null));
    }

    @Test
    public void compareObjIgnoresId() {
        // Different ids still compare as equal.
        assertTrue(BeanUtils.compareObj(item(1L, 2, "pen"), item(9L, 2, "pen")));
        assertFalse(BeanUtils.compareObj(item(1L, 2, "pen"), item(1L, 2, "ink")));
        Part part = new Part();
        part.name = "pen";
        part.note = "new";
        // Only the fields that both objects hold are checked, so part's note does not matter.
        assertTrue(BeanUtils.compareObj(part, item(null, null, "pen")));
        assertFalse(BeanUtils.compareObj(part, item(null, null, "ink")));
    }

    @Test
    public void getFieldValueByNameAndGetClassValueReadField() throws Exception {
        Item source = item(null, null, "pen");
        assertEquals("pen", BeanUtils.getFieldValueByName("name", source));
        assertEquals("pen", BeanUtils.getClassValue(source, Item.class.getDeclaredField("name")));
        // A name with no matching field gives null instead of throwing.
        assertNull(BeanUtils.getFieldValueByName("missing", source));
    }

    @Test
    public void setFieldValueByNameSetsField() {
        Item target = new Item();
        BeanUtils.setFieldValueByName("name", target, "pen");
        assertEquals("pen", target.name);
    }

    @Test
    public void textIsParsedIntoLongAndIntegerFields() {
        Item target = new Item();
        assertEquals(Arrays.asList("id", "count"),
                BeanUtils.copyMapToBeanProperties(map("id", "12", "count", "7"), target, null, null));
        assertEquals(Long.valueOf(12L), target.id);
        assertEquals(Integer.valueOf(7), target.count);
    }

    @Test
    public void unchangedOrUnparsableValuesStayOutOfTheList() {
        Item target = item(5L, null, null);
        // Integer 5 against Long 5 gives the same text; name is null on both sides.
        assertEquals(Collections.emptyList(),
                BeanUtils.copyMapToBeanProperties(map("id", 5, "name", null), target, null, null));
        assertEquals(Collections.emptyList(),
                BeanUtils.copyMapToBeanProperties(map("id", "x"), target, null, null));
        assertEquals(Long.valueOf(5L), target.id);
    }

    @Test
    public void scopeAndExcludeFilterNames() {
        List<String> scope = Arrays.asList("id", "name");
        List<String> exclude = Arrays.asList("name");
        Item target = new Item();
        assertEquals(Arrays.asList("id"), BeanUtils.copyMapToBeanProperties(
                map("id", "1", "count", "2", "name", "n"), target, scope, exclude));
        assertNull(target.count);
        Map<String, Object> copied = new HashMap<>();
        // beanToMap filters the same way, so only the id key is put.
        assertEquals(Arrays.asList("id"), BeanUtils.beanToMap(item(1L, 2, "pen"), copied, scope, exclude));
        assertEquals(map("id", 1L), copied);
    }

    @Test
    public void nullArgumentsGiveNullOrEmptyAsDocumented() {
        Item item = new Item();
        // With a null source or target, the first four calls return null, copyMapToMap and the two
        // diff calls return an empty list, and compareObj returns false.
        assertNull(BeanUtils.copyMapToBeanProperties(null, item, null, null));
        assertNull(BeanUtils.beanToMap(item, null, null, null));
        assertNull(BeanUtils.copy(null, item, null, null));
        assertNull(BeanUtils.defaultsDeep(item, null, null, null));
        assertEquals(Collections.emptyList(), BeanUtils.copyMapToMap(null, new HashMap<>(), null, null));
        assertEquals(Collections.emptyList(), BeanUtils.compareObjDiffParams(null, item, null, null));
        assertEquals(Collections.emptyList(), BeanUtils.compareObjDiffPropertys(item, null, null, null));
        assertFalse(BeanUtils.compareObj(item, null));
    }

    @Test
    public void braceFormAndNonStringFieldsAreLeftAlone() {
        Item source = item(null, 1, "(a)(b)");
        // name is already in brace form, count is not a String and missing is not a field, so
        // nothing changes and nothing throws.
        BeanUtils.compareObjCommaString2BraceString(source, Arrays.asList("name", "count", "missing"));
        assertEquals("(a)(b)", source.name);
        assertEquals(Integer.valueOf(1), source.count);
    }

    @Test
    public void compareObjPairsBeansAndMaps() {
        Item pen = item(1L, null, "pen");
        // The map needs no id key, because id is not compared, but it must hold keys for count,
        // name and total.
        assertTrue(BeanUtils.compareObj(pen, map("count", null, "name", "pen", "total", 0L)));
        // A null field against a missing key is still a mismatch.
        assertFalse(BeanUtils.compareObj(pen, map("name", "pen", "total", 0L)));
        // With the map first, one name key is enough even though pen has other fields.
        assertTrue(BeanUtils.compareObj(map("name", "pen"), pen));
        assertFalse(BeanUtils.compareObj(map("name", "ink"), pen));
        // Between two maps, id is compared, so different ids give false, unlike the bean case.
        assertFalse(BeanUtils.compareObj(map("id", 1L, "name", "pen"), map("id", 2L, "name", "pen")));
    }

    @Test
    public void unrelatedClassesAreNotCompared() {
        Other other = new Other();
        other.name = "pen";
        // Other and Item are not related by inheritance, so no fields are compared, and even an
        // equal name gives false in compareObj.
        assertEquals(Collections.emptyList(), BeanUtils.compareObjDiffParams(other, item(null, null, "ink"), null, null));
        assertFalse(BeanUtils.compareObj(other, item(null, null, "pen")));
    }
}
