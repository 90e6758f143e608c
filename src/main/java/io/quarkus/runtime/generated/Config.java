/*
 * Fills ten static config roots by reflection from the installed SmallRyeConfig. readRoot derives
 * each root's property prefix, and readGroup walks the root's instance fields under it, recursing
 * into @ConfigGroup types. Map fields are built from the property names found under the field's
 * key, and leaf values are converted with SmallRye converters, including Optional, List and Set
 * wrappers. Other code reads the public fields directly, so readConfig must run before any of them
 * is used; each run replaces them with new objects.
 */
package io.quarkus.runtime.generated;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.spi.Converter;

import com.datastax.oss.quarkus.runtime.api.config.CassandraClientConfig;

import io.quarkus.micrometer.runtime.config.MicrometerConfig;
import io.quarkus.micrometer.runtime.config.runtime.HttpClientConfig;
import io.quarkus.micrometer.runtime.config.runtime.HttpServerConfig;
import io.quarkus.micrometer.runtime.config.runtime.VertxConfig;
import io.quarkus.mongodb.runtime.MongodbConfig;
import io.quarkus.runtime.ApplicationConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;

/**
 * The config roots (classes annotated with {@link ConfigRoot}) that the startup reads, filled by {@link #readConfig()}
 * from the installed runtime config: each item from its property name, else from the default that its
 * {@link ConfigItem} declares.
 */
public final class Config {

    /**
     * Null until readConfig runs; ApplicationImpl and the bean factories read these fields
     * directly.
     */
    public static ThreadPoolConfig ThreadPoolConfig;
    public static HttpServerConfig HttpServerConfig;
    public static HttpClientConfig HttpClientConfig;
    public static VertxConfig VertxConfig;
    public static MicrometerConfig MicrometerConfig;
    public static MongodbConfig MongodbConfig;
    public static TlsConfig TlsConfig;
    public static ShutdownConfig ShutdownConfig;
    public static ApplicationConfig ApplicationConfig;
    public static CassandraClientConfig CassandraClientConfig;

    private Config() {
    }

    /**
     * Fills every root from the config that {@link ConfigProvider#getConfig()} gives; call it once that config is
     * installed.
     */
    public static void readConfig() {
        SmallRyeConfig config = ConfigProvider.getConfig().unwrap(SmallRyeConfig.class);
        ThreadPoolConfig = readRoot(new ThreadPoolConfig(), config);
        HttpServerConfig = readRoot(new HttpServerConfig(), config);
        HttpClientConfig = readRoot(new HttpClientConfig(), config);
        VertxConfig = readRoot(new VertxConfig(), config);
        MicrometerConfig = readRoot(new MicrometerConfig(), config);
        MongodbConfig = readRoot(new MongodbConfig(), config);
        TlsConfig = readRoot(new TlsConfig(), config);
        ShutdownConfig = readRoot(new ShutdownConfig(), config);
        ApplicationConfig = readRoot(new ApplicationConfig(), config);
        CassandraClientConfig = readRoot(new CassandraClientConfig(), config);
    }

    private static <T> T readRoot(T root, SmallRyeConfig config) {
        Class<?> type = root.getClass();
        String name = type.getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            String simpleName = type.getSimpleName();
            name = StringUtil.hyphenate(simpleName.substring(0, simpleName.length() - "Config".length()));
        }
        try {
            readGroup(root, "quarkus." + name, config);
        } catch (ReflectiveOperationException e) {
            // Covers reflection failures while filling nested groups and maps; conversion errors
            // from readValue pass through unwrapped.
            throw new IllegalStateException("Unable to read the config root " + type.getName(), e);
        }
        return root;
    }

    private static void readGroup(Object group, String prefix, SmallRyeConfig config)
            throws ReflectiveOperationException {
        for (Field field : group.getClass().getDeclaredFields()) {
            // Static and final fields are not config items and cannot be set here.
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Needed because config fields need not be public.
            field.setAccessible(true);
            ConfigItem item = field.getAnnotation(ConfigItem.class);
            String name = propertyName(field, item);
            // A null name puts the item at the group's own prefix; otherwise maxThreads under
            // quarkus.thread-pool reads quarkus.thread-pool.max-threads.
            String key = name == null ? prefix : prefix + "." + name;
            Class<?> type = field.getType();
            // A fresh group object is filled under the item's key before being assigned, so every
            // group field ends up non-null even when no property is set.
            if (type.isAnnotationPresent(ConfigGroup.class)) {
                Object nested = type.getDeclaredConstructor().newInstance();
                readGroup(nested, key, config);
                field.set(group, nested);
            } else if (type == Map.class) {
                // A map at the group's own prefix would otherwise take the group's other items as
                // entries. With prefix quarkus.mongodb and properties
                // quarkus.mongodb.other.connection-string and quarkus.mongodb.connection-string,
                // only other becomes a key if connection-string is among the excluded names.
                Set<String> excluded = name == null ? itemNames(group.getClass()) : Set.of();
                field.set(group, readMap(key, (ParameterizedType) field.getGenericType(), excluded, config));
            } else {
                String defaultValue = item == null ? ConfigItem.NO_DEFAULT : item.defaultValue();
                Object value = readValue(key, field.getGenericType(), defaultValue, config);
                // Setting null on a primitive field throws IllegalArgumentException, so an unset
                // primitive without default keeps its initial value.
                if (value != null || !type.isPrimitive()) {
                    field.set(group, value);
                }
            }
        }
    }

    /** The name under the group's prefix, or {@code null} for an item that sits at the prefix itself. */
    private static String propertyName(Field field, ConfigItem item) {
        // An absent or default name hyphenates the field name, maxThreads giving max-threads;
        // ELEMENT_NAME keeps the field name unchanged, and an explicit name may contain dots.
        if (item == null || item.name().equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            return StringUtil.hyphenate(field.getName());
        }
        if (item.name().equals(ConfigItem.PARENT)) {
            return null;
        }
        return item.name().equals(ConfigItem.ELEMENT_NAME) ? field.getName() : item.name();
    }

    /** The first segments of the names that a group and the groups at its own prefix read. */
    private static Set<String> itemNames(Class<?> groupType) {
        Set<String> names = new HashSet<>();
        for (Field field : groupType.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            String name = propertyName(field, field.getAnnotation(ConfigItem.class));
            if (name != null) {
                // Only the first segment counts, since readMap compares one segment: an item named
                // a.b excludes a.
                names.add(name.split("\\.")[0]);
            } else if (field.getType().isAnnotationPresent(ConfigGroup.class)) {
                // A group at the parent prefix shares it, so its item names are excluded as well.
                names.addAll(itemNames(field.getType()));
            }
        }
        return names;
    }

    /**
     * Builds one entry per distinct first segment after the prefix, in whatever order
     * getPropertyNames yields. The map field must be declared with type arguments, or the
     * ParameterizedType cast before the call fails.
     */
    private static Map<String, Object> readMap(String prefix, ParameterizedType mapType, Set<String> excluded,
            SmallRyeConfig config) throws ReflectiveOperationException {
        Map<String, Object> map = new HashMap<>();
        Type valueType = mapType.getActualTypeArguments()[1];
        for (String propertyName : config.getPropertyNames()) {
            // The trailing dot keeps quarkus.mongodbx.a from matching the prefix quarkus.mongodb.
            if (!propertyName.startsWith(prefix + ".")) {
                continue;
            }
            // quarkus.mongodb.other.connection-string under quarkus.mongodb gives segment other
            // and entry key quarkus.mongodb.other.
            String segment = propertyName.substring(prefix.length() + 1).split("\\.")[0];
            // An entry reads all its properties at once, so later properties of the same segment
            // are skipped.
            if (excluded.contains(segment) || map.containsKey(segment)) {
                continue;
            }
            String key = prefix + "." + segment;
            // Only a plain class annotated @ConfigGroup is read as a group; any other value type,
            // parameterized ones included, is converted as a single value.
            if (valueType instanceof Class && ((Class<?>) valueType).isAnnotationPresent(ConfigGroup.class)) {
                Object group = ((Class<?>) valueType).getDeclaredConstructor().newInstance();
                readGroup(group, key, config);
                map.put(segment, group);
            } else {
                map.put(segment, readValue(key, valueType, ConfigItem.NO_DEFAULT, config));
            }
        }
        return map;
    }

    private static Object readValue(String key, Type type, String defaultValue, SmallRyeConfig config) {
        // Null when the property is unset.
        String value = config.getConfigValue(key).getValue();
        if (value == null && !defaultValue.equals(ConfigItem.NO_DEFAULT)) {
            value = defaultValue;
        }
        Class<?> rawType = rawType(type);
        // With neither a value nor a default, Optional types become empty and other types null.
        if (value == null) {
            if (rawType == Optional.class) {
                return Optional.empty();
            }
            return rawType == OptionalInt.class ? OptionalInt.empty()
                    : rawType == OptionalLong.class ? OptionalLong.empty()
                            : rawType == OptionalDouble.class ? OptionalDouble.empty() : null;
        }
        return converter(type, config).convert(value);
    }

    /**
     * Builds converters recursively: Optional<List<String>> wraps a List converter around the
     * String converter, so the value a,b becomes Optional[[a, b]]. Lists are built as ArrayList
     * and sets as HashSet.
     */
    private static Converter<?> converter(Type type, SmallRyeConfig config) {
        Class<?> rawType = rawType(type);
        if (rawType == Optional.class) {
            return Converters.newOptionalConverter(converter(typeArgument(type), config));
        }
        if (rawType == List.class || rawType == Set.class) {
            Converter<?> element = converter(typeArgument(type), config);
            return rawType == List.class ? Converters.newCollectionConverter(element, ArrayList::new)
                    : Converters.newCollectionConverter(element, HashSet::new);
        }
        // requireConverter throws when the config has no converter for the type.
        return config.requireConverter(rawType);
    }

    /**
     * Only the first type argument is taken, which is the element of Optional, List or Set.
     */
    private static Type typeArgument(Type type) {
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private static Class<?> rawType(Type type) {
        // Only Class and ParameterizedType are handled; a wildcard or type variable fails the
        // cast.
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }
}
