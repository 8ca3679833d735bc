package com.zenlezo.app75223.dummyDashboard.dummyModel;

public class NewlyModel {
    private String name;

    public String getName() {
        return name;
    }
}
