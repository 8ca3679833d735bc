/*
 * Parses JSON through a plain Gson and checks that every field carrying FieldRequiredNewly holds a
 * value. checkRequiredFields handles one class's declared fields and recurses into non-null marked
 * values, and checkSuperClasses applies it to each ancestor class. A List result is checked
 * element by element. Parse errors are printed and wrapped as JsonParseException, and a null
 * marked field throws JsonParseException with a "ClassName -> fieldName" message.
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

public class JsonDeserializerWithOptionsNewly<T> implements JsonDeserializer<T> {


    /**
     * This is a distinct nested type; fields marked with it are not checked by this deserializer,
     * which looks only for FieldRequiredNewly.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequiredDashBoard {    } //   <--   For Annotation

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        T pojo = null;

        try {
            // No deserializers are registered on this new Gson, so parsing cannot loop back into
            // deserialize.
            pojo = new Gson().fromJson(json, typeOfT);
        }
        catch (Exception exception){
            exception.printStackTrace();
            throw new JsonParseException(exception.getMessage(), exception);
        }

        // The checks run outside the try, so a null pojo from null JSON surfaces as
        // NullPointerException rather than JsonParseException.
        checkRequiredFields(pojo.getClass().getDeclaredFields(), pojo);
        checkSuperClasses(pojo);
        return pojo;
    }

    public @interface FieldRequireda {   }

    private void checkRequiredFields(Field[] fields, Object pojo) throws JsonParseException {
        if (pojo instanceof List) {
            List<Object> list = (List<Object>)pojo;
            for (Object object : list) {
                checkRequiredFields(object.getClass().getDeclaredFields(), object);
                checkSuperClasses(object);
            }
        }
        for (Field field : fields) {
            // A field counts as required only when annotated with FieldRequiredNewly itself.
            if (field.getAnnotation(FieldRequiredNewly.class) != null) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(pojo);
                    if (value == null) {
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
        while ((pojoClass = pojoClass.getSuperclass()) != null) {
            // Climbs to Object, rechecking the same object against each ancestor's declared
            // fields.
            checkRequiredFields(pojoClass.getDeclaredFields(), pojo);
        }
    }

    //----------------------NEWLY PAGE----------------------------
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldRequiredNewly {    } //   <--   For Annotation

}
