/*
 * Reads and updates Person rows through the emf inherited from AbstractService, opening and
 * closing an EntityManager inside every method. Lookups return the entity or null, and the
 * existence and password checks turn a COUNT into a Boolean. getUserName fetches the one username
 * other than FactoryAdmin. changePassword runs a bulk JPQL UPDATE in its own transaction and picks
 * one of two statements by whether the old password is the literal FactoryAdmin.
 */
package com.pridavel.persistence_services;

import com.pridavel.models.Person;

import java.io.IOException;
import java.util.List;

import javafx.beans.property.IntegerProperty;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class UserService extends AbstractService<Person>{

    public UserService(String persistenceUnitName) throws IOException {
        super(persistenceUnitName);
    }

    @Override
    public Person find(IntegerProperty id) {
        EntityManager em = this.emf.createEntityManager();
        Person person = em.find(Person.class, id.get());
        em.close();
        return person;
    }

    /**
     * Reads a list so an unknown username yields null; with several matches the first is returned.
     */
    public Person findByName(String username) {
        EntityManager em = this.emf.createEntityManager();
        Query q = em.createNamedQuery("com.atlas_site_manager.models.User.findByName");
        q.setParameter("username_param", username);
        List<Person> personList = q.getResultList();
        em.close();
        if (personList.isEmpty()) {
            return null;
        }else {
            return personList.get(0);
        }
    }

    public Boolean isUserExist(String username) {
        EntityManager em = this.emf.createEntityManager();
        Query checkUserExist = em.createQuery("SELECT COUNT(p.username) FROM Person p WHERE p.username=:username_param");

        checkUserExist.setParameter("username_param", username);

        long persistenceUserCount = 0;

        persistenceUserCount = (long) checkUserExist.getSingleResult();
        em.close();

        if (persistenceUserCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts every Person regardless of name, so true means at least one row exists.
     */
    public Boolean isUserExist() {
        EntityManager em = this.emf.createEntityManager();
        Query checkUserExist = em.createQuery("SELECT COUNT(p.username) FROM Person p ");

        long persistenceUserCount = 0;

        persistenceUserCount = (long) checkUserExist.getSingleResult();
        em.close();

        if (persistenceUserCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * getSingleResult needs exactly one row whose username differs from FactoryAdmin; JPA throws
     * on zero or several, so the empty initial value is never returned.
     */
    public String getUserName() {
        EntityManager em = this.emf.createEntityManager();
        Query getUserName = em.createQuery("SELECT p.username FROM Person p WHERE p.username!=:user_param ");
        getUserName.setParameter("user_param", "FactoryAdmin");

        String name = "";

        name = (String) getUserName.getSingleResult();
        em.close();

            return name;
    }

    /**
     * Matches the password against all rows with no username filter, so true means some Person
     * holds that password.
     */
    public Boolean checkPassword(String password) {
        EntityManager em = this.emf.createEntityManager();
        Query checkPasswordExist = em.createQuery("SELECT COUNT(p.password) FROM Person p WHERE p.password=:password_param");

        checkPasswordExist.setParameter("password_param", password);

        long persistencePasswordCount = 0;

        persistencePasswordCount = (long) checkPasswordExist.getSingleResult();
        em.close();

        if (persistencePasswordCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * With old password FactoryAdmin, the statement sets the new password on every row whose
     * password differs from FactoryAdmin, leaves usernames unchanged and ignores newUsername.
     * Otherwise, rows whose password equals the old one get both the new password and the new
     * username.
     */
    public void changePassword(String oldPassword, String newPassword, String newUsername) {
        EntityManager em = this.emf.createEntityManager();

        Query changeUserPassword;
        boolean isDefaultPassword = oldPassword.equals("FactoryAdmin");
        if (isDefaultPassword) {
            changeUserPassword = em.createQuery("UPDATE Person p SET p.password=:new_password_param WHERE p.password!=:old_password_param");
        }else  {
            changeUserPassword = em.createQuery("UPDATE Person p SET p.password=:new_password_param, p.username=:new_username_param WHERE p.password=:old_password_param");
        }

        changeUserPassword.setParameter("new_password_param", newPassword);
        changeUserPassword.setParameter("old_password_param", oldPassword);
        // only the second query has a username parameter
        if (!isDefaultPassword) {
            changeUserPassword.setParameter("new_username_param", newUsername);
        }

        em.getTransaction().begin();
        changeUserPassword.executeUpdate();
        em.getTransaction().commit();
        em.close();
    }
}
