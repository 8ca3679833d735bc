/*
 * Parses JSON with a plain Gson and rejects the result when a field marked FieldRequiredBanner is
 * null. The required-field walk covers the declared fields, nested required values, every
 * superclass and, for a List result, each element. Only the parse is wrapped in a try. A parse
 * failure is printed and rethrown as JsonParseException, while a failed check throws its
 * JsonParseException straight to the caller.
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

public class JsonDeserializerWithOptionsBanner<T> implements JsonDeserializer<T> {


    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequired {    } //   <--   For Annotation

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        T pojo = null;

        try {
            // A fresh Gson carries no registered deserializers, so this call does not loop back
            // into deserialize.
            pojo = new Gson().fromJson(json, typeOfT);
        }
        catch (Exception exception){
            exception.printStackTrace();
            throw new JsonParseException(exception.getMessage(), exception);
        }

        // This call is outside any try, so null JSON leaves pojo null and getClass() throws
        // NullPointerException to the caller.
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
            // Annotations match by exact type, so only FieldRequiredBanner counts here; a field
            // marked with any FieldRequired type is not checked by this class.
            if (field.getAnnotation(FieldRequiredBanner.class) != null) {
                try {
                    field.setAccessible(true);
                    // setAccessible above lets this read private fields.
                    Object value = field.get(pojo);
                    if (value == null) {
                        throw new JsonParseException(String.format("%1$s -> %2$s",
                                pojo.getClass().getSimpleName(), field.getName()));
                    }
                    else{
                        //Get Nested Json
                        checkRequiredFields(value.getClass().getDeclaredFields(), value);
                        // The nested value's inherited fields get the same check.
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
        // The loop stops after Object, whose getSuperclass is null.
        while ((pojoClass = pojoClass.getSuperclass()) != null) {
            checkRequiredFields(pojoClass.getDeclaredFields(), pojo);
        }
    }

    /**
     * Marks the fields this deserializer requires; RUNTIME retention lets getAnnotation find the
     * mark.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequiredBanner {    } //   <--   For Annotation
    //-----------------FOR BANNERS--------------------------

}
