/*
 * Wraps JPA access to Amplifier rows around the emf field inherited from AbstractService. Each
 * method opens its own EntityManager, runs a find, a named query or a JPQL string, and closes the
 * manager before returning, so no persistence context outlives a call. Lookups return the first
 * match or null, and the existence check turns a COUNT into a Boolean. The replace methods query
 * first and then hand the write to the inherited remove and persist.
 */
package com.pridavel.persistence_services;

import com.pridavel.models.Amplifier;

import java.io.IOException;
import java.util.List;

import javafx.beans.property.IntegerProperty;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class AmplifierService extends AbstractService<Amplifier> {
    public AmplifierService(String persistenceUnitName) throws IOException {
        super(persistenceUnitName);
    }

    /**
     * em.find takes the unwrapped int from the IntegerProperty and gives null when no row has that
     * key.
     */
    @Override
    public Amplifier find(IntegerProperty id) {
        EntityManager em = this.emf.createEntityManager();
        Amplifier amplifier = em.find(Amplifier.class, id.get());
        em.close();
        return amplifier;
    }

    /**
     * Reads a list rather than a single result, so an unknown MAC gives null; with several matches
     * the first is returned, in no order set here.
     */
    public Amplifier findByMac(String mac_address) {
        EntityManager em = this.emf.createEntityManager();
        Query q = em.createNamedQuery("com.atlas_site_manager.models.Amplifier.findByMac");
                q.setParameter("mac_addressparam", mac_address);
                List<Amplifier> amplifierList = q.getResultList();
                em.close();
                if (amplifierList.isEmpty()) {
                    return null;
                }else {
                    return amplifierList.get(0);
                }
    }

    public Amplifier findByIp(String ip_address) {
        EntityManager em = this.emf.createEntityManager();
        Query q = em.createNamedQuery("com.atlas_site_manager.models.Amplifier.findByIp");
        q.setParameter("ip_addressparam", ip_address);
        List<Amplifier> amplifierList = q.getResultList();
        em.close();
        if (amplifierList.isEmpty()) {
            return null;
        }else {
            return amplifierList.get(0);
        }
    }

    /**
     * COUNT comes back as a Long and is unboxed by the cast; two rows sharing the MAC give 2 and
     * true, and none give 0 and false.
     */
    public Boolean isAmplifierExist(String temp_mac_address) {
        EntityManager em = this.emf.createEntityManager();
        Query checkAmpExist = em.createQuery("SELECT COUNT(p.mac_address) FROM Amplifier p WHERE p.mac_address=:mac_addressparam");

        checkAmpExist.setParameter("mac_addressparam", temp_mac_address);

        long persistenceAmpCount = 0;

        persistenceAmpCount = (long) checkAmpExist.getSingleResult();
        em.close();

        if (persistenceAmpCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * The lookup manager is closed before the inherited remove and persist run; when rows match,
     * only the first is removed before the new amplifier is persisted.
     */
    public void replaceAmplifierByMac(Amplifier amplifier) {
        EntityManager em = this.emf.createEntityManager();
        Query checkAmpExist = em.createQuery("SELECT p FROM Amplifier p WHERE p.mac_address=:mac_addressparam");

        checkAmpExist.setParameter("mac_addressparam", amplifier.getMac_address());

        List<Amplifier> amplifierList = checkAmpExist.getResultList();
        em.close();
        if (amplifierList.isEmpty()) {
            persist(amplifier);
        }else {
            remove(amplifierList.get(0));
            persist(amplifier);
        }
    }

    public void replaceAmplifierByIp(Amplifier amplifier) {
        EntityManager em = this.emf.createEntityManager();
        Query checkAmpExist = em.createQuery("SELECT p FROM Amplifier p WHERE p.ip_address=:ip_addressparam");

        checkAmpExist.setParameter("ip_addressparam", amplifier.getIp_address());

        List<Amplifier> amplifierList = checkAmpExist.getResultList();
        em.close();
        if (amplifierList.isEmpty()) {
            persist(amplifier);
        }else {
            remove(amplifierList.get(0));
            persist(amplifier);
        }
    }

    /**
     * executeUpdate needs an active transaction, hence the begin and commit around the bulk
     * statement.
     */
    public void deleteAll() {
        EntityManager em = this.emf.createEntityManager();

        Query q = em.createNamedQuery("com.atlas_site_manager.models.Amplifier.deleteAll");

        em.getTransaction().begin();
        q.executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    public List<Amplifier> findAll() {
        EntityManager em = this.emf.createEntityManager();
        Query q = em.createNamedQuery("com.atlas_site_manager.models.Amplifier.findAll");
        List<Amplifier> results = q.getResultList();
        em.close();
        return results;
    }
}
