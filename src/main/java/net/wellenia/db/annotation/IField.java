package net.wellenia.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段声明
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IField {
    /**
     * 数据库字段名称
     */
    public abstract String value() default "";

    /**
     * 字段是否可为 NULL
     */
    public abstract boolean notNull() default false;

    /**
     * 字段标题，缺省为空字符串
     */
    public abstract String title() default "";

    /**
     * 设置该字段是否参与比较时忽略大小写, 默认false
     */
    public abstract boolean isCaseNotSensitive() default false;
    
    /**
     * 设置该字段是否被排除, 默认false
     */
    public abstract boolean notInclude() default false;
    
    /**
     * 设置该字段在修改时是否需要修改, 默认true
     */
    public abstract boolean update() default true;
}
