/*
 * Maps a sellable product with a generated id, description and price; line items point to it, but
 * it keeps no reference back.
 */
package domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A product the shop sells
 */
@Entity
public class Product {

	@Id
	@GeneratedValue
	private long id;

	private String description;

	private double price;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
