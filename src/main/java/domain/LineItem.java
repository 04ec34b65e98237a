/*
 * Maps a quantity of one product within an order, holding both foreign keys itself.
 */
package domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A quantity of one product within an order
 */
@Entity
public class LineItem {

	@Id
	@GeneratedValue
	private long id;

	/**
	 * Owning side of Order.lineItems; setOrder is what links the item to its order.
	 */
	@ManyToOne
	private Order order;

	private int quantity;

	@ManyToOne
	private Product product;

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
