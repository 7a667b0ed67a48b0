/*
 * Contract for entity services: look up Serializable entities by an IntegerProperty id, and
 * persist, remove or merge them.
 */
package com.pridavel.persistence_services;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;

public interface ServiceInterface<T extends Serializable> {
    T find(IntegerProperty id);
    void remove(T entity);
    void persist(T entity);
    T merge(T entity);
}
