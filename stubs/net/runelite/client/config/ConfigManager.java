// Stand-in for the host client API (not served by any registry): stores config values and makes config proxies.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values live only in one in-memory map keyed "group.key", unlike RuneLite's ConfigManager, which
 * also saves them to the active profile and posts a ConfigChanged event whenever one is set.
 */
public class ConfigManager
{
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void setConfiguration(String group, String key, Object value)
    {
        values.put(group + "." + key, value);
    }

    public String getConfiguration(String group, String key)
    {
        Object value = values.get(group + "." + key);
        return value == null ? null : String.valueOf(value);
    }

    /** A proxy answering each method with the stored value, else the interface's default. */
    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type)
    {
        ConfigGroup groupAnnotation = type.getAnnotation(ConfigGroup.class);
        String group = groupAnnotation == null ? type.getSimpleName() : groupAnnotation.value();
        InvocationHandler handler = (proxy, method, args) ->
        {
            if (method.getDeclaringClass() == Object.class)
            {
                switch (method.getName())
                {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "Config(" + group + ")";
                }
            }
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String key = item == null ? method.getName() : item.keyName();
            Object value = values.get(group + "." + key);
            if (value != null)
            {
                return convert(value, method.getReturnType());
            }
            if (method.isDefault())
            {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return zero(method.getReturnType());
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type)
    {
        if (type.isInstance(value))
        {
            return value;
        }
        String text = String.valueOf(value).trim();
        if (type == String.class)
        {
            return text;
        }
        if (type == int.class || type == Integer.class)
        {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text);
        }
        if (type == long.class || type == Long.class)
        {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text);
        }
        if (type == double.class || type == Double.class)
        {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
        }
        if (type == boolean.class || type == Boolean.class)
        {
            return Boolean.parseBoolean(text);
        }
        if (type.isEnum())
        {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        // Only strings, numbers, booleans and enum names convert here; other types that RuneLite's
        // ConfigManager parses from stored text, such as colours and keybinds, throw instead.
        throw new IllegalArgumentException("cannot convert " + value + " to " + type);
    }

    private static Object zero(Class<?> type)
    {
        if (type == boolean.class)
        {
            return false;
        }
        if (type == int.class)
        {
            return 0;
        }
        if (type == long.class)
        {
            return 0L;
        }
        if (type == double.class)
        {
            return 0.0;
        }
        return null;
    }
}
