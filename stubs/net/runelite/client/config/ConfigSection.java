// Stand-in for the host client API (not served by any registry): describes a config section.
package net.runelite.client.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigSection
{
    String name();

    String description();

    int position();

    boolean closedByDefault() default false;
}
