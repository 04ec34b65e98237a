/*
 * Seeds the database with randomized sample data through JPA and runs query strings passed in by
 * the caller against it. initializeEntities builds 50 customers and 25 products first, because
 * each of the 1200 orders and their line items is wired to entries picked at random from those two
 * arrays. The two evaluate methods share the injected entity manager and hand a query string to it
 * unchanged, so they only find rows once the seeding has run.
 */
package queries;

import domain.Customer;
import domain.LineItem;
import domain.Order;
import domain.Product;

import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Session Bean implementation of QueryEvaluator
 */
@Stateless
public class QueryEvaluatorBean implements QueryEvaluator {

    /**
     * Default constructor. 
     */
    public QueryEvaluatorBean() {
    }
    
    /**
     * The container injects this entity manager, and every query and persist call in this bean
     * goes through it.
     */
    @PersistenceContext
    EntityManager entityManager;

	@Override
	public List evaluateMultipleResultQuery(String query) {
		// The string is parsed as JPQL, so entity and field names must match the mapped classes,
		// not the table names.
		Query q = entityManager.createQuery(query);
		return q.getResultList();
	}

	@Override
	public Object evaluateSingleResultQuery(String query) {
		Query q = entityManager.createQuery(query);
		// Under JPA, getSingleResult throws if the query matches no row or more than one, so use
		// this only for aggregates or unique lookups.
		return q.getSingleResult();
	}

	@Override
	public void initializeEntities() {

		// One generator is shared by prices, completion flags, customer picks and line items, so a
		// run cannot be repeated exactly.
		Random rand = new Random();
		// create some customers to check against
		int maxCustomers = 50;

		String[] custNames = { "Customer 01",
				"Customer 02", "Customer 03",
				"Customer 04", "Customer 05", "Customer 06", "Customer 07",
				"Customer 08", "Customer 09", "Customer 10",
				"Customer 11", "Customer 12", "Customer 13", "Customer 14",
				"Customer 15", "Customer 16", "Customer 17", "Customer 18",
				"Customer 19", "Customer 20", "Customer 21",
				"Customer 22", "Customer 23", "Customer 24",
				"Customer 25", "Customer 26", "Customer 27",
				"Customer 28", "Customer 29", "Customer 30", "Customer 31",
				"Customer 32", "Customer 33", "Customer 34",
				"Customer 35", "Customer 36", "Customer 37",
				"Customer 38", "Customer 39", "Customer 40",
				"Customer 41", "Customer 42", "Customer 43",
				"Customer 44", "Customer 45", "Customer 46",
				"Customer 47", "Customer 48", "Customer 49",
				"Customer 50" };

		String[] custEmails = { "customer01@mail.example", "customer02@mail.example",
				"customer03@mail.example", "customer04@mail.example", "customer05@mail.example",
				"customer06@mail.example", "customer07@mail.example",
				"customer08@mail.example", "customer09@mail.example",
				"customer10@mail.example", "customer11@mail.example",
				"customer12@mail.example", "customer13@mail.example",
				"customer14@mail.example", "customer15@mail.example",
				"customer16@mail.example", "customer17@mail.example",
				"customer18@mail.example", "customer19@mail.example",
				"customer20@mail.example", "customer21@mail.example",
				"customer22@mail.example", "customer23@mail.example",
				"customer24@mail.example", "customer25@mail.example",
				"customer26@mail.example", "customer27@mail.example",
				"customer28@mail.example", "customer29@mail.example",
				"customer30@mail.example", "customer31@mail.example",
				"customer32@mail.example", "customer33@mail.example",
				"customer34@mail.example", "customer35@mail.example",
				"customer36@mail.example", "customer37@mail.example",
				"customer38@mail.example", "customer39@mail.example",
				"customer40@mail.example", "customer41@mail.example", "customer42@mail.example",
				"customer43@mail.example", "customer44@mail.example",
				"customer45@mail.example", "customer46@mail.example",
				"customer47@mail.example", "customer48@mail.example",
				"customer49@mail.example", "customer50@mail.example" };
		// The loop reads custNames and custEmails at the same index, so both arrays must hold at
		// least maxCustomers entries.
		Customer[] customers = new Customer[maxCustomers];
		for (int i = 0; i < maxCustomers; i++) {
			customers[i] = new Customer();
			customers[i].setName(custNames[i]);
			customers[i].setEmail(custEmails[i]);
			customers[i].setPhone(getRandomPhoneNumber());
			entityManager.persist(customers[i]);
		}

		// create some products to check against
		int maxProducts = 25;
		String[] productNames = { "50mm lens filter", "80mm lens filter",
				"83mm lens filter", "Canon 50d body", "Canon 40d body",
				"f1.8 50mm lens", "f1.2L 50mm lens", "f2.8 70-200mm zoom lens",
				"f4L 70-200mm zoom lens", "f1.2 35mm lens", "f2.8L 400mm lens",
				"f4L 500mm lens", "f1.8 85mm lens", "f3.5 23-135mm lens",
				"f4 18-200mm lens", "Lens care kit", "Small camera bag",
				"Large camera bag", "Camera tripod", "Canon A550 camera",
				"f2 100mm macro lens", "f4L 24-105 zoom lens",
				"f2.8 17-55 zoom lens", "f4.5 18-55 zoom lens", "f4L 600mm lens" };

		// The customers and products are kept in arrays so that orders and line items can point at
		// entries picked at random.
		Product[] products = new Product[maxProducts];
		for (int i = 0; i < maxProducts; i++) {
			products[i] = new Product();
			products[i].setDescription(productNames[i]);
			// nextDouble is in [0, 1), so each price falls from 0 up to, but not including, 1000.
			products[i].setPrice(rand.nextDouble() * 1000);
			entityManager.persist(products[i]);
		}

		// take the customers and create a bunch of randomized orders for them
		int maxOrders = 1200;
		for (int i = 0; i < maxOrders; i++) {
			Order o = new Order();
			o.setOrderDate(getRandomDate());
			o.setIsComplete(rand.nextBoolean());
			// attach new order to random customer
			Customer c = customers[rand.nextInt(maxCustomers)];
			o.setCustomer(c);
			// The order is added to the customer's collection as well as given its customer, so
			// both sides of the link agree in memory.
			c.getOrders().add(o);
			// create some line items and associate them with the order and
			// random products
			int maxLineItems = 10;
			// The bound is drawn again on each pass, so the loop stops at the first draw that is
			// not above j. An order can therefore get zero line items, and large counts are rarer
			// than a single draw would give.
			for (int j = 0; j < rand.nextInt(maxLineItems); j++) {
				LineItem li = new LineItem();
				li.setOrder(o);
				// nextInt(25) yields 0 to 24, so a line item can have quantity zero.
				li.setQuantity(rand.nextInt(25));
				li.setProduct(products[rand.nextInt(maxProducts)]);
				entityManager.persist(li);
				o.getLineItems().add(li);
			}
			// The order is persisted after its line items have been persisted and added to its
			// list.
			entityManager.persist(o);
		}
	}

	private String getRandomPhoneNumber() {
		// generates a random phone number in the form of ddd-ddd-dddd
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		// Each digit is nextInt(8) + 1, so it is 1 to 8, never 0 or 9. For example, draws 0,4,7
		// give "158". The full result is always 12 characters.
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append('-');
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append('-');
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		sb.append(r.nextInt(8) + 1);
		return sb.toString();
	}

	private Date getRandomDate() {
		// picks a date between today's day and month in 2000 (06:00) and in 2008 (20:00)
		java.util.Calendar cdr = java.util.Calendar.getInstance();
		cdr.set(java.util.Calendar.HOUR_OF_DAY, 6);
		cdr.set(java.util.Calendar.MINUTE, 0);
		cdr.set(java.util.Calendar.SECOND, 0);
		cdr.set(java.util.Calendar.YEAR, 2000);
		// Fields left unset, such as milliseconds, keep the current value, and the same value is
		// carried into latest.
		long earliest = cdr.getTimeInMillis();
		cdr.set(java.util.Calendar.HOUR_OF_DAY, 20);
		cdr.set(java.util.Calendar.MINUTE, 0);
		cdr.set(java.util.Calendar.SECOND, 0);
		cdr.set(java.util.Calendar.YEAR, 2008);
		// The two ends share a month and day and differ by 8 years and 14 hours, so every random
		// date falls inside that span.
		long latest = cdr.getTimeInMillis();
		Random r = new Random();
		// nextDouble is in [0, 1), so the result lies from earliest up to but excluding latest.
		long randomTS = (long) (r.nextDouble() * (latest - earliest)) + earliest;
		return new Date(randomTS);
	}

}
