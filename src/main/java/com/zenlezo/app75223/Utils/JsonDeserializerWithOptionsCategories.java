/*
 * Builds an object from JSON with a plain Gson and then enforces FieldRequiredCategories. A null
 * marked field raises JsonParseException naming the class and the field. Non-null marked values
 * are checked recursively, superclass fields through checkSuperClasses, and a List result element
 * by element. Parse errors are printed and wrapped, while check errors are not caught and reach
 * the caller unchanged.
 */
package com.zenlezo.app75223.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

public class JsonDeserializerWithOptionsCategories<T> implements JsonDeserializer<T> {


    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequired {    } //   <--   For Annotation

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        T pojo = null;

        try {
            // A Gson with no adapters registered parses here, so the call does not reach this
            // deserializer again.
            pojo = new Gson().fromJson(json, typeOfT);
        }
        catch (Exception exception){
            exception.printStackTrace();
            throw new JsonParseException(exception.getMessage(), exception);
        }

        // Unlike the parse, this step is not caught: a null pojo from null JSON makes getClass()
        // throw NullPointerException.
        checkRequiredFields(pojo.getClass().getDeclaredFields(), pojo);
        checkSuperClasses(pojo);
        return pojo;
    }

    public @interface FieldRequireda {   }

    private void checkRequiredFields(Field[] fileds, Object pojo) throws JsonParseException {
        if (pojo instanceof List) {
            List<Object> list = (List<Object>)pojo;
            for (Object object : list) {
                checkRequiredFields(object.getClass().getDeclaredFields(), object);
                checkSuperClasses(object);
            }
        }
        for (Field field : fileds) {
            // Only FieldRequiredCategories triggers a check; the FieldRequired type nested in this
            // class is a different type and is not tested.
            if (field.getAnnotation(FieldRequiredCategories.class) != null) {
                try {
                    // Required for private fields, which field.get would otherwise refuse with
                    // IllegalAccessException.
                    field.setAccessible(true);
                    Object value = field.get(pojo);
                    if (value == null) {
                        // For example, a null name in a Category object yields the message
                        // "Category -> name".
                        throw new JsonParseException(String.format("%1$s -> %2$s",
                                pojo.getClass().getSimpleName(), field.getName()));
                    }
                    else{
                        //Get Nested Json
                        checkRequiredFields(value.getClass().getDeclaredFields(), value);
                        checkSuperClasses(value);
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    throw new JsonParseException(e);
                }
            }
        }
    }

    private void checkSuperClasses(Object pojo) throws JsonParseException {
        Class<?> pojoClass = pojo.getClass();
        // Each superclass's declared fields are read against the same object until getSuperclass
        // returns null past Object.
        while ((pojoClass = pojoClass.getSuperclass()) != null) {
            checkRequiredFields(pojoClass.getDeclaredFields(), pojo);
        }
    }
    //----------------------CATEGORES PAGE----------------------------
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequiredCategories {    } //   <--   For Annotation

}
