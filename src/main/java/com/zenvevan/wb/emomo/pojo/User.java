/*
 * Data holder for one USER row: a nullable key that UserDao fills with the row id on insert, and
 * the agree value.
 */
package com.zenvevan.wb.emomo.pojo;

/**
 * The app user. agree is 1 once the declaration has been accepted, 0 before.
 */
public class User {

    /**
     * Null until inserted; UserDao.updateKeyAfterInsert then sets it.
     */
    private Long id;
    private int agree;

    public User(Long id, int agree) {
        this.id = id;
        this.agree = agree;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAgree() {
        return this.agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", agree=" + agree +
                '}';
    }
}
