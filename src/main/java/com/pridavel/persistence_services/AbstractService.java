package com.pridavel.persistence_services;

import com.pridavel.utilities.PersistenceConfigUtilities;
import com.pridavel.utilities.PersistenceUtilities;

import java.io.IOException;
import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Base of the persistence services. Each write runs in its own entity manager and transaction.
 */
public abstract class AbstractService<T extends Serializable> implements ServiceInterface<T> {

    protected EntityManagerFactory emf;

    public AbstractService(String persistenceUnitName) throws IOException {
        PersistenceConfigUtilities perConfigUtil = new PersistenceConfigUtilities();
        this.emf = PersistenceUtilities.getInstance()
                .getEntityManagerFactory(persistenceUnitName, perConfigUtil.getPersistenceMap());
    }

    @Override
    public void persist(T entity) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(entity);
        em.getTransaction().commit();
        em.close();
    }

    @Override
    public T merge(T entity) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        T merged = em.merge(entity);
        em.getTransaction().commit();
        em.close();
        return merged;
    }

    /**
     * The entity may have been loaded by another entity manager, so it is merged into this one
     * before it is removed.
     */
    @Override
    public void remove(T entity) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.remove(em.merge(entity));
        em.getTransaction().commit();
        em.close();
    }
}
