/*
 * Maps a customer with a generated id, contact fields and its orders; because the id is annotated
 * on a field, persistence reads and writes the fields directly.
 */
package domain;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * A customer of the shop, with the orders it placed
 */
@Entity
public class Customer {

	@Id
	@GeneratedValue
	private long id;

	private String name;

	private String email;

	private String phone;

	/**
	 * Inverse side of Order.customer: only Order.setCustomer stores the link, so adding to this
	 * list alone saves nothing.
	 */
	@OneToMany(mappedBy = "customer")
	private Collection<Order> orders = new ArrayList<Order>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Collection<Order> getOrders() {
		return orders;
	}
}
