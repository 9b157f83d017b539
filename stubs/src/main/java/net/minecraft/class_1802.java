// Stand-in for Minecraft's Items (class_1802): the items the host can hand out, by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class class_1802 {
	public static final class_1792 field_8107 = new class_1744();
	static final Map<String, class_1792> BY_NAME = Stream.of(new class_1753(), new class_1764(), new class_1835(), new class_1823(),
		new class_1771(), new class_1776(), new class_1779(), new class_1828(), new class_1803(), field_8107, new class_1792("stick", 0))
		.collect(Collectors.toMap(item -> item.name, Function.identity(), (first, second) -> first, LinkedHashMap::new));
}
