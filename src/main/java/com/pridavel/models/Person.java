/*
 * JPA entity for a login account: a username and a password under a generated id, stored in the
 * PERSON table and looked up by username through the named query.
 */
package com.pridavel.models;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The user who may log in. Mapped through its getters, as Amplifier is.
 */
@Entity
@Table(name = "PERSON")
@NamedQueries(value = {
		@NamedQuery(name = Person.FIND_BY_NAME, query = "SELECT p FROM Person p WHERE p.username=:username_param"),
		})

public class Person implements Serializable {

	// JavaFX properties hold the values, and the getters and setters wrap them, so id reads 0
	// until the persistence provider assigns one.
	private IntegerProperty id = new SimpleIntegerProperty();
	// Both start null, so a Person built with the no-argument constructor has no username or
	// password until they are set.
	private StringProperty username = new SimpleStringProperty(null);
	private StringProperty password = new SimpleStringProperty(null);

	// Named Queries
	public static final String FIND_BY_NAME = "com.atlas_site_manager.models.User.findByName";

	//Default constructor
	public Person(){

	}

	// Sets only the two text values; id stays 0 until the entity is persisted.
	public Person(String username, String password){
		setUsername(username);
		setPassword(password);
	}

	// With AUTO, the provider picks how ids are generated and writes the new id back through
	// setId.
	@Id
	@GeneratedValue( strategy = GenerationType.AUTO)
	@Column(name = "ID")
	public int getId() {
		return id.get();
	}

	public void setId(int id) {
		this.id.set(id);
	}

	@Basic
	@Column(name = "USERNAME")
	public String getUsername() {
		return username.get();
	}

	public void setUsername(String username) {
		this.username.set(username);
	}

	@Basic
	@Column(name = "PASSWORD")
	public String getPassword() {
		return password.get();
	}

	public void setPassword(String password) {
		this.password.set(password);
	}
}
