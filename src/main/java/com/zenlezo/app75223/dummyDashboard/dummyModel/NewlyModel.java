/*
 * An immutable pair of a nullable Integer id and a name, both fixed by the constructor.
 */
package com.zenlezo.app75223.dummyDashboard.dummyModel;

public class NewlyModel {
    private Integer id;
    private String name;

    public NewlyModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
